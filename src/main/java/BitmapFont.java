import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	//static vector with all the loaded fonts
	private static Vector fonts = new Vector();
	
	//contains the lines we want to print
	private static Vector wrappedLines = new Vector();
	
	//caches wrapped text: the text followed by its wrapped lines
	private static Vector wrapCache = new Vector();
	
    /**
    The characters this font has glyphs for
    */
    private char[] charTable = null;
	
    /**
   	The width of the matching chars
    */
    private byte[] widthTable = null;
	
    /**
    The image showing the glyphs
    */
    private static Image glyphSheet = null;
	
	// shared drawing and wrapping state
	private static short charPos = 0, glyphIndex = 0;
	private static short widthPos = 0, glyphX;
	private static int wrapPos = 0;
	private static short lineIndex = 0;
	private static String[] lines = null;
	private static byte cachedId = -1;
	private static BitmapFont cachedFont = null;
    /**
    This loads the glyph sheet and adds a font under the specified id
    @param id the id that identifys the font
    @param sheet The name of the image showing the glyphs side by side
    @param chars The characters the font has glyphs for, in sheet order
    @param widths The width of the matching glyphs
    */
    public static void loadFont(byte id, String sheet, char[] chars, byte[] widths) throws java.io.IOException
    {
    	glyphSheet = Image.createImage(sheet);
    	
    	BitmapFont font = new BitmapFont();
    	font.charTable = chars;
    	font.widthTable = widths;
    	
    	//findFont reads the id as a string, then the font
    	fonts.addElement(id + "");
    	fonts.addElement(font);
    }
	
	/**
	 * Returns cached lines when the text equals an earlier call's; the cache grows by two elements
	 * per new text and is never trimmed.
	 */
	private static String[] wrapText(byte fontId, String text, short width)
	{
		String[] result = null;
		
		//we check through the wrapCache
		for (int x = 0; x < wrapCache.size(); x += 2)
		{
			//here we compare the text
			if (text.equals(wrapCache.elementAt(x)))
			{
				//YARR! IT MATCHES ME TEXT
				//grab the wrapped text that's associated
				result = (String[]) wrapCache.elementAt(x + 1);
				// Forces the loop to end once a match is found, since the loop steps in pairs of
				// hash and line array.
				x = wrapCache.size();
			}
		}
		
		//if we didn't have luck
		if (result == null)
		{
			// Any exception leaves result null and nothing is cached, so the same text is retried
			// on the next call.
			try
			{
				//then we wrap!
				BitmapFont font = null;
	
				//try and find the specified font
				if ((font = findFont(fontId)) != null)
				{
					StringBuffer line = new StringBuffer();			//will contain the parsed lines
					int lineWidth = 0;						//width of the current line
				
					wrapPos = 0;
					wrappedLines.removeAllElements();
				
					//time to do all the looping ;D
					while (text.indexOf(' ', wrapPos) != -1) {
						//measure the current width of the line
						lineWidth += measureWidth(fontId, text.substring(wrapPos, text.indexOf(' ', wrapPos) + 1));

						//if the length of the line exceeds maxwidth
						if (lineWidth > width && line.length() > 0) {
							//then we need to alter it and stuff
							//first we remeasure the last word
							lineWidth = measureWidth(fontId, text.substring(wrapPos, text.indexOf(' ', wrapPos) + 1));
							//then we add the current line string to the vector of lines
							wrappedLines.addElement(line.toString());
							//we clear the string
							line = new StringBuffer();
						}//end if
	 
						//we add the last word / words to the line
						line.append(text.substring(wrapPos, text.indexOf(' ', wrapPos) + 1));
						//we move past the word we just added
						wrapPos = text.indexOf(' ', wrapPos) + 1;
					}//end while
	 
					//now we need to add on the last line aswell
					int remeasured = lineWidth;
					// Text after the last space has no trailing space, so it is measured
					// separately; a word wider than the width stays on its own line.
					remeasured += measureWidth(fontId, text.substring(wrapPos));
					//if its too big
					if (remeasured > width && line.length() > 0) 
					{
						wrappedLines.addElement(line.toString());
						wrappedLines.addElement(text.substring(wrapPos));	
					} 
					//otherwise, let's fit it in the last line and add that last line
					else
					{
						line.append(text.substring(wrapPos));
						wrappedLines.addElement(line.toString());	
					}
			
					//now we can add the vector to an array and stuff
					result = new String[wrappedLines.size()];
					for (int x = 0; x < wrappedLines.size(); x++)
						result[x] = wrappedLines.elementAt(x).toString();
				
					// The text and its lines must stay adjacent, in that order.
					wrapCache.addElement(text);
					wrapCache.addElement(result);

					wrappedLines.removeAllElements();
				}
			} catch (Exception e)
			{

			}
		}
		
		return result;
	}
	
    /**
    This draws a specified lump of text!
    @param g The Graphics object to be used in drawing
    @param fontId Unused; font 0 is always used
    @param text The text required to be drawn
    @param x Unused; lines start at x = 20
    @param y Unused; lines start at y = 100
    @param maxWidth Unused; lines are wrapped at 320 pixels
    @return The total height of the text
    */
    public static int drawText(Graphics g, byte fontId, String text, short x, short y, short maxWidth)
    {
    	// Font 0 and a 320-pixel wrap width are always used; if wrapText returns null (font 0
    	// missing or wrapping threw), nothing is drawn and the height is 0.
    	lines = wrapText((byte) 0, text, (short)320);
    	if (lines == null)
    		return 0;
    	
    	for (lineIndex = 0; lineIndex < lines.length; lineIndex++) 
    	{
    		String line = lines[lineIndex];
    		
    		// Line n is drawn at y = 100 + n * sheet height, e.g. a 12-pixel sheet puts line 2 at
    		// y = 124.
    		y = (short) (100 + lineIndex * getLineHeight((byte) 0));
    		
    		x = 20;
    		
    		try
            {
                //its okay to leave this empty
                //since if it's empty, that means
                //the font never got assined...
                //or it's not there at all
                BitmapFont font = null;
    
                //try and find the specified font
                if ((font = findFont((byte) 0)) != null)
                {
                	//begin the drawing of the text!
                    for (charPos = 0; charPos < line.length(); charPos ++)
                    {
        				//find the matching glyph for the current char
                		if ((glyphIndex = findCharIndex((byte) 0, line.charAt(charPos))) != -1)
        				{
        					//we have a matching glyph for the char, so, we get it's x offset!
                    		glyphX = 0;
        					// Glyphs sit side by side on one sheet in charTable order, so a
        					// glyph's x is the sum of the widths before it; e.g. widths 5,6,4 put
        					// glyph 2 at x = 11.
        					for (widthPos = 0; widthPos < glyphIndex; widthPos ++)
        						glyphX += font.widthTable[widthPos];
        					
        					// Characters with no glyph are skipped without advancing x.
        					g.drawRegion
        					(
        						glyphSheet, 
        						//the location of the glyph on glyphSheet
        						glyphX, 0, 
        						//the width of the char, and the height of the font
        						font.widthTable[glyphIndex], glyphSheet.getHeight(),
        						//we never do any transformations like rotation
        						javax.microedition.lcdui.game.Sprite.TRANS_NONE,
        						//the position we want the font...
        						x, y,
        						//aaaand realized at the top left..
        						0);

        					//now we increase the x pos...!
        					x += font.widthTable[glyphIndex];

        				}//end if()
        			}//end for()
                }//end if
            }
            catch (Exception e) { }
        }//end for
    	
    	// Height is line count times sheet height; a negative error height from getLineHeight
    	// would make this negative.
    	return lines.length * getLineHeight((byte) 0);
    }
	
    /**
    This measures the length of the text
    @param fontId The font family required to be used
    @param text The text required to be drawn
	@return Returns the length of the text in pixels
    */
	private static short measureWidth(byte fontId, String text)
	{
		// Returns -1 when the font is missing and -2 on an exception; these overlap with real
		// widths that wrapText adds up without checking.
		short width = 0;
		
		try
		{
	           //its okay to leave this empty
	           //since if it's empty, that means
	           //the font never got assined...
	           //or it's not there at all
	           BitmapFont font = null;
	
	           //try and find the specified font
	           if ((font = findFont(fontId)) != null)
	           {
		   			for (int x = 0; x < text.length(); x++)
		   			{
						for (int y = 0; y < font.charTable.length; y ++)
						{
							if (text.charAt(x) == font.charTable[y])
							{
								width += font.widthTable[y];
								// Stops scanning charTable after the first match; characters not
								// in the table add no width.
								y = font.charTable.length;
							}
						}
			        }
	           }
	           else
	        	   width = -1;
	     }
	     catch (Exception e) 
	     {
	    	 width = -2; 
	     }
		
		return width;
	}

	/**
	This measures the height of the text
	@param fontId The font family required to be used
	@return Returns the height of the text in pixels
	*/
	private static short getLineHeight(byte fontId)
	{
		// All fonts share the one static glyphSheet, so every font reports the same height; -1
		// means no font, -2 an exception such as a null sheet.
		short height = 0;
		
		try
        {
           //try and find the specified font
           if (findFont(fontId) != null)
           	height = (short) glyphSheet.getHeight();
           else
         	   height = -1;
        }
        catch (Exception e) 
        {
       	 	height = -2;
        }
		
		return height;
	}
	/**
    This returns the character index into chartable
    @param fontId The font family required to be used
    @param toFind The character we wish to find an index for
	@return Returns the index of the character specified
    */
	private static short findCharIndex(byte fontId, char toFind)
	{
		try
        {
           //its okay to leave this empty
           //since if it's empty, that means
           //the font never got assined...
           //or it's not there at all
           BitmapFont font = null;

           //try and find the specified font
           if ((font = findFont(fontId)) != null)
          {					
				// Linear scan; if a character appears twice in charTable, the first index wins in
				// both drawing and measuring.
				for (short x = 0; x < font.charTable.length; x ++)
				{
					if (toFind == font.charTable[x])
						return x;
				}
		  }
		  
		  //its not there, sorry :|
		  return -1;
        }
        catch (Exception e) { return -1; }
	}

    /**
    This will find the font specified from the vector
    @param id the id that identifys the font to use
    @return Return The matching BitmapFont, returns null if it doesn't exist
    */
    private static BitmapFont findFont(byte id)
    {	
    	try
    	{
    		// A one-entry cache; a miss is cached too, so a font added to fonts after a failed
    		// lookup of the same id stays unseen until another id is looked up.
    		if (cachedId == id)
    			return cachedFont;
    		
    		BitmapFont font = null;
	    	byte foundId = -1;
	    	
	    	// fonts holds pairs of id then BitmapFont, so pair x's id is at 2x and its font at 2x
	    	// + 1; an odd trailing element is ignored.
	    	for (int x = 0; x < fonts.size() / 2; x ++)
	    	{
	    		foundId = Byte.parseByte(fonts.elementAt(x << 1).toString());
	    		
	    		if (foundId == id)
	    		{
	    			font = (BitmapFont) fonts.elementAt((x << 1) + 1);
	    			// Ends the loop at the first matching id, so a duplicated id resolves to its
	    			// earliest entry.
	    			x = fonts.size() / 2;
	    		}
	    	}
	    	
	    	cachedId = id;
	    	cachedFont = font;
	    	return font;
    	}catch (Exception e) 
    	{
    		return null;
    	}
    }
}// end class
