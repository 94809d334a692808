/*
 * Shows a full-screen, touch-blocking overlay over the host activity while an EPUB's NCX table of
 * contents is parsed in the background. The constructor inflates the layout and attaches the view
 * to the activity's content frame at once. loadEpub then records the path, builds a
 * LocalChapterStore for it and starts ParseEpubTask. The task runs parseChapters off the main
 * thread, feeding the NCX text through a SAX reader into an NcxTocParser. Back on the main thread
 * it hides the overlay, shows a toast if parsing threw, and calls the success listener when the
 * chapter store reports at least one chapter.
 */
package com.alvalia.kt.ktandroid.epub.view2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.cache.LocalChapterStore;
import com.alvalia.kt.ktandroid.epub.parser.NcxTocParser;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParserEpubChapterDialog extends FrameLayout {

	private View rootView;
	private TextView messageView;
	private ViewGroup contentContainer;
	private Context context;
	private Activity activity;

	private NcxTocParser contentHandler;

	private String epubPath;
	private String epubFile;

	LocalChapterStore chapterStore;


	public ParserEpubChapterDialog(@NonNull Context context, String epubFile) {
		super(context);

		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;
		this.epubFile = epubFile;

		contentContainer = activity.getWindow().getDecorView().findViewById(android.R.id.content);

		initViews();
	}

	private void initViews(){
		rootView = LayoutInflater.from(context).inflate(R.layout.file_book_import_dialog, null);

		addView(rootView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		messageView = findViewById(R.id.import_book_message);
		// Adding itself to the content frame is what puts the overlay on screen, so it shows as
		// soon as the constructor returns.
		contentContainer.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	public void loadEpub(String epubPath) {
		this.epubPath = epubPath;

		// Created before the task starts because onPostExecute reads its chapter count.
		chapterStore = new LocalChapterStore(context, epubPath);

		new ParseEpubTask().execute();
	}

	class ParseEpubTask extends AsyncTask<Void, Void, Void> {

		private boolean parsed;

		@Override
		protected Void doInBackground(Void... voids) {

			parsed = parseChapters();

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			hide();

			if (!parsed) {
				Toast.makeText(context, "书籍解析失败", Toast.LENGTH_LONG).show();
			}

			// The listener depends on the store's count, not on parsed, so it fires after a failed
			// parse if the store already holds chapters, and stays silent after a parse that
			// yielded none.
			if (chapterStore.getChapterCount() > 0) {
				if (parseSuccessListener != null) {
					parseSuccessListener.onParseSuccess();
				}
			}
		}
	}

	public boolean parseChapters() {
		// Built once and reused on later calls; it takes epubPath, so loadEpub must set that
		// first.
		if (contentHandler == null) {
			contentHandler = new NcxTocParser(context, this.epubPath);
		}

		try {
			//init TOC parser
			EpubReader epubReader = new EpubReader();

			Resource ncxResource = epubReader.readNcx(epubFile, "UTF-8");
			byte[] data = ncxResource.getData();
			String ncx = new String(data);

			SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();

			xmlReader.setContentHandler(contentHandler);
			xmlReader.parse(new InputSource(new StringReader(ncx)));

			return true;

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

	}

	public void hide() {
		setVisibility(GONE);
	}


	public ParseEpubSuccessListener parseSuccessListener;
	public void setParseEpubSuccessListener(ParseEpubSuccessListener listener) {
		this.parseSuccessListener = listener;
	}
	public interface ParseEpubSuccessListener {
		void onParseSuccess();
	}

	// Swallows touches so the views underneath the dialog stay blocked
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
