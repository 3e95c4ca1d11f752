package com.galrenor.dict.detectors;

import com.galrenor.dict.helper.UtilHelper;
import com.galrenor.dict.model.WordLocationProvider;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

/**
 * this class creates arraylist of words and increases when new word is seen
 */
public class DetectedTextListener {

	/** list containing word originated from detected text */
	private ArrayList<String> wordMapping;

	public DetectedTextListener() {
		wordMapping = new ArrayList<>();
	}

	/** words collected so far */
	public ArrayList<String> getWordMapping() {
		return wordMapping;
	}

	/** add sentence from detected block of text */
	public ArrayList<String> addSentence(String text)
	{
		// "-\n" is removed before splitting so words hyphenated across a line break join back
		// together instead of being split on '-'.
		String[] lines = text.replaceAll("-\n", "").split("-| |\n|\\.");
		int index;
		String word;

		for (String temp : lines)
		{
			// Short pieces are skipped before and after special characters are stripped. Only
			// words of 4 or more characters are kept.
			if(temp.length() < 4)
				continue;

			try
			{
				word = UtilHelper.removeAllSpecialCharacters(temp);
			} catch (PatternSyntaxException e)
			{
				continue;
			}
			if(word.length() > 3)
			{
				if(wordMapping.contains(word))
					continue;

				// Words are inserted at the position UtilHelper.getIndexForWordString returns
				// rather than appended.
				index = UtilHelper.getIndexForWordString(word, wordMapping);
				wordMapping.add(index, word);
			}
		}

		return wordMapping;
	}

	/** split text into lines and collect new words together with the index of their line */
	public ArrayList<WordLocationProvider> addSentenceWithoutSorting(String inputtedWord, String text) {

		ArrayList<WordLocationProvider> locationProviders = new ArrayList<>();
		// Text is lowercased and cut on "____". Each chunk's index is recorded as its line number.
		String[] lines = text.replaceAll("-\n", "").toLowerCase().split("____");
		String[] tempString;
		String word;

		for(int h = 0; h < lines.length; h++)
		{
			tempString = lines[h].split("-|;|,| |\n|\\.");
			for (String temp : tempString)
			{
				if(temp.length() < 3)
					continue;

				try { word = UtilHelper.removeAllSpecialCharacters(temp); }
				catch (PatternSyntaxException e) { continue; }

				if(word.length() > 2)
				{
					// inputtedWord must be lowercase to match, since every word here is.
					// wordMapping is shared with addSentence, so a word seen by either method is
					// never reported again.
					if(wordMapping.contains(word) || word.equals(inputtedWord))
						continue;

					wordMapping.add(word);
					locationProviders.add(new WordLocationProvider(word, h));
				}
			}
		}

		return locationProviders;
	}
}
