/*
 * With an nl-BE locale, the question popup, the bundled sector names and the news screen are all
 * Dutch.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import be.obravia.autosalon2011.model.Group;
import be.obravia.autosalon2011.util.G;

/** The app follows the phone's language. */
public class LanguageTest {

	@Test
	public void dutchPhoneGetsDutchTextsAndDutchBundledData() throws Exception {
		App.startToUpdateQuestion("nl-BE");
		String question = App.texts(App.popup());
		// The popup's texts are joined with line breaks: title first, then question.
		assertTrue(question, question.startsWith("Bijwerken?\nWilt u bijwerken?"));
		assertEquals("Wagens", ((Group) G.db.getGroupByXmlId(1)).getName());
		// Answers No, which leaves the main screen ready for news.
		App.fire((String) null);
		App.fire("news");
		assertEquals("NIEUWS", App.screen().getTitle());
		assertTrue(App.itemTexts(), App.itemTexts().endsWith("AUTOSALON OPENT DE DEUREN 03/01/2011\n"));
	}
}
