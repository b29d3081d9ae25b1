package be.obravia.autosalon2011.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What the feed's parser takes for a sector, stand or outline value. */
public class XmlParserTest {

	@Test
	public void onlySpacesAndLineBreaksAreNoValue() {
		XmlParser parser = new XmlParser();
		// Spaces and line breaks alone are no value; a digit among them makes one.
		assertEquals("false false true", parser.validData(" \r\n") + " " + parser.validData("  ") + " " + parser.validData(" 110\n"));
	}
}
