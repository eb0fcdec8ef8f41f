/*
 * Base list activity that scales each screen's layout against an 800 by 1232 reference size and
 * applies a font chosen by device language. The scale factors and the font are static, so all
 * instances share them. Until the first non-dialog screen with a content view gains focus, the
 * factors come from the display size; after that they come from the measured content view in
 * portrait. Factors computed here are saved through TimerPrefs. setContentView and scaleGroup
 * apply them by walking a view tree breadth-first, and scaleViewTree does the same walk with
 * factors the caller supplies.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.Locale;

public class ScaledListActivity extends ListActivity {

	private static Typeface typeface;
	private static boolean fontLoaded;
	private static boolean scalingDone;
	private static float scaleX;
	private static float scaleY;
	private static float minScale;

	/**
	 * Walks breadth-first: parents grows as child ViewGroups are appended, and size++ keeps the
	 * loop reaching them, so the caller's list ends up holding every group visited. Nothing
	 * happens when neither factor differs from 1 and no font was loaded.
	 */
	private void scaleViews(LinkedList parents) {
		float fontScaleFactor;
		float scaleFactorY;
		float scaleFactorX;
		if (scalingDone) {
			scaleFactorX=scaleX;
			scaleFactorY=scaleY;
			fontScaleFactor=minScale;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			scaleFactorX = display.getWidth() / 800.0F;
			scaleFactorY = display.getHeight() / 1232.0F;
			TimerPrefs pref = new TimerPrefs(getApplicationContext());
			pref.setScaleX(scaleFactorX);
			pref.setScaleY(scaleFactorY);
			fontScaleFactor = scaleFactorX < scaleFactorY ? scaleFactorX : scaleFactorY;
		}
		if (!fontLoaded) {
			this.loadFont();
		}
		if (parents!=null && !parents.isEmpty() && 
				(scaleFactorX!=1f || scaleFactorY!=1f || typeface!=null)) {
			for (int i=0, size=parents.size(); i<size; i++) {
				ViewGroup parent=(ViewGroup) parents.get(i);
				for (int j=0, count=parent.getChildCount(); j<count; j++) {
					View child=parent.getChildAt(j);
					try {
						// A child whose params are not MarginLayoutParams skips size and margin
						// scaling but still gets its padding scaled below.
						MarginLayoutParams params=(MarginLayoutParams) child.getLayoutParams();
						// Only positive sizes scale, so MATCH_PARENT and WRAP_CONTENT keep their
						// negative constants. int *= float truncates: at factor 0.6 a width of 100
						// becomes 60 and a margin of 15 becomes 9.
						if (params.width>0) {
							params.width *= fontScaleFactor;
						}
						if (params.height>0) {
							params.height *= fontScaleFactor;
						}
						params.leftMargin *= scaleFactorX;
						params.rightMargin *= scaleFactorX;
						params.topMargin *= scaleFactorY;
						params.bottomMargin *= scaleFactorY;
						child.setLayoutParams(params);
					} catch(ClassCastException ex) {
					}
					// Groups scale padding per axis and are queued for a later pass. Leaf views
					// scale padding and text by the smaller factor, so both axes change alike.
					if (child instanceof ViewGroup) {
						child.setPadding(
								(int)(child.getPaddingLeft()*scaleFactorX),
								(int)(child.getPaddingTop()*scaleFactorY),
								(int)(child.getPaddingRight()*scaleFactorX),
								(int)(child.getPaddingBottom()*scaleFactorY));
						parents.add(child);
						size++;
					} else {
						child.setPadding(
								(int)(child.getPaddingLeft()*fontScaleFactor),
								(int)(child.getPaddingTop()*fontScaleFactor),
								(int)(child.getPaddingRight()*fontScaleFactor),
								(int)(child.getPaddingBottom()*fontScaleFactor));
						if (child instanceof TextView) {
							TextView view=(TextView) child;
							if (typeface!=null) {
								view.setTypeface(typeface);
							}
							// The new size is the current pixel size times the factor, so scaling
							// the same views twice compounds.
							view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize()*fontScaleFactor);
						}
					}
				}
			}
		}
	}

	/**
	 * Same walk as scaleViews, but with the caller's factors and no display lookup or font load;
	 * it uses the shared typeface only if one is already loaded. It runs only when a factor
	 * differs from 1. An AdView child gets its layout params scaled but is neither padded nor
	 * descended into.
	 */
	static void scaleViewTree(LinkedList parents, float scaleFactorX, float scaleFactorY) {
		float fontScaleFactor = scaleFactorX < scaleFactorY ? scaleFactorX : scaleFactorY;
		if (parents!=null && !parents.isEmpty() && 
				(scaleFactorX!=1f || scaleFactorY!=1f)) {
			for (int i=0, size=parents.size(); i<size; i++) {
				ViewGroup parent=(ViewGroup) parents.get(i);
				for (int j=0, count=parent.getChildCount(); j<count; j++) {
					View child=parent.getChildAt(j);
					try {
						MarginLayoutParams params=(MarginLayoutParams) child.getLayoutParams();
						if (params.width>0) {
							params.width *= fontScaleFactor;
						}
						if (params.height>0) {
							params.height *= fontScaleFactor;
						}
						params.leftMargin *= scaleFactorX;
						params.rightMargin *= scaleFactorX;
						params.topMargin *= scaleFactorY;
						params.bottomMargin *= scaleFactorY;
						child.setLayoutParams(params);
					} catch(ClassCastException ex) {
					}
					if (child instanceof AdView) {
					} else if(child instanceof ViewGroup) {
						child.setPadding(
								(int)(child.getPaddingLeft()*scaleFactorX),
								(int)(child.getPaddingTop()*scaleFactorY),
								(int)(child.getPaddingRight()*scaleFactorX),
								(int)(child.getPaddingBottom()*scaleFactorY));
						parents.add(child);
						size++;
					} else {
						child.setPadding(
								(int)(child.getPaddingLeft()*fontScaleFactor),
								(int)(child.getPaddingTop()*fontScaleFactor),
								(int)(child.getPaddingRight()*fontScaleFactor),
								(int)(child.getPaddingBottom()*fontScaleFactor));
						if (child instanceof TextView) {
							TextView view=(TextView) child;
							if (typeface!=null) {
								view.setTypeface(typeface);
							}
							view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize()*fontScaleFactor);
						}
					}
				}
			}
		}
	}

	/**
	 * A dialog is recognised only by a simple class name ending in "Dialog". Dialogs get no title
	 * bar and are left out of focus measuring and background setting.
	 */
	private boolean isDialog() {
		try {
			return getClass().getSimpleName().endsWith("Dialog");
		} catch (Exception ex) {
		} catch (Error err) {
		}
		return false;
	}

	private void loadFont() {
		if (!fontLoaded && typeface==null) {
			// The flag is set before loading, so a missing asset is tried once per process;
			// typeface then stays null and text keeps its font. For language "en" the path is
			// fonts/en.ttf.
			fontLoaded=true;
			try {
				typeface=Typeface.createFromAsset(getAssets(), "fonts/"+Locale.getDefault().getLanguage()+".ttf");
			} catch(Exception ex) {
			}
		}
	}

	final void scaleGroup(ViewGroup v) {
		LinkedList parents=new LinkedList();
		parents.add(v);
		scaleViews(parents);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before content is set, which is why it is called here
		// and not in setContentView.
		if (isDialog()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View view=findViewById(R.id.content);
		// Runs once per process, on the first focus of a non-dialog screen whose content view
		// exists; later screens reuse the stored factors.
		if(!scalingDone && view!=null && !isDialog()) {
			scalingDone=true;
			float longSide = view.getWidth();
			float shortSide = view.getHeight();
			// Measure in portrait
			if (!(longSide > shortSide)) {
				float tmp = longSide;
				longSide = shortSide;
				shortSide = tmp;
			}
			// Example: a 720 by 1184 content view gives scaleX 0.9, scaleY about 0.96 and minScale
			// 0.9 in either orientation.
			scaleX = shortSide / 800.0F;
			scaleY = longSide / 1232.0F;
			minScale = scaleX < scaleY ? scaleX : scaleY;
			TimerPrefs pref = new TimerPrefs(getApplicationContext());
			pref.setScaleX(scaleX);
			pref.setScaleY(scaleY);
		}
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every screen set up through this method keeps the screen on and gets the app version
		// appended to its version label, if it has one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TextView version=(TextView)findViewById(R.id.version_label);
		if(version!=null) {
			version.append(AppIntegrityChecker.getAppVersion(getApplicationContext()));
		}
		float fontScaleFactor;
		float scaleFactorY;
		float scaleFactorX;
		if (scalingDone) {
			scaleFactorX=scaleX;
			scaleFactorY=scaleY;
			fontScaleFactor=minScale;
		} else {
			// Before the first focus measurement, the raw display size is used without swapping,
			// so a screen opened in landscape gets landscape-based factors.
			Display display = getWindowManager().getDefaultDisplay();
			scaleFactorX = display.getWidth() / 800.0F;
			scaleFactorY = display.getHeight() / 1232.0F;
			TimerPrefs pref = new TimerPrefs(getApplicationContext());
			pref.setScaleX(scaleFactorX);
			pref.setScaleY(scaleFactorY);
			fontScaleFactor = scaleFactorX < scaleFactorY ? scaleFactorX : scaleFactorY;
		}
		if (!fontLoaded) {
			this.loadFont();
		} 
		View view=findViewById(R.id.content);
		// IntroActivity and dialogs keep their own backgrounds. If loading the background image
		// runs out of memory, a plain yellow fill is used instead.
		if(view!=null && !isDialog() && !getClass().getSimpleName().equals(IntroActivity.class.getSimpleName())) {
			try {
				view.setBackgroundResource(R.drawable.bg);
			} catch(OutOfMemoryError e) {
				view.setBackgroundColor(Color.YELLOW);
			}
		}
		// The same breadth-first walk as scaleViews, applied to the content view; the list is
		// cleared afterwards.
		if (view!=null && (scaleFactorX!=1f || scaleFactorY!=1f || typeface!=null)) {
			LinkedList parents=new LinkedList();
			parents.add(view);
			for (int i=0, size=parents.size(); i<size; i++) {
				ViewGroup parent=(ViewGroup) parents.get(i);
				for (int j=0, count=parent.getChildCount(); j<count; j++) {
					View child=parent.getChildAt(j);
					try {
						MarginLayoutParams params=(MarginLayoutParams) child.getLayoutParams();
						if (params.width>0) {
							params.width *= fontScaleFactor;
						}
						if (params.height>0) {
							params.height *= fontScaleFactor;
						}
						params.leftMargin *= scaleFactorX;
						params.rightMargin *= scaleFactorX;
						params.topMargin *= scaleFactorY;
						params.bottomMargin *= scaleFactorY;
						child.setLayoutParams(params);
					} catch(ClassCastException ex) {
					}
					if (child instanceof ViewGroup) {
						child.setPadding(
								(int)(child.getPaddingLeft()*scaleFactorX),
								(int)(child.getPaddingTop()*scaleFactorY),
								(int)(child.getPaddingRight()*scaleFactorX),
								(int)(child.getPaddingBottom()*scaleFactorY));
						parents.add(child);
						size++;
					} else {
						child.setPadding(
								(int)(child.getPaddingLeft()*fontScaleFactor),
								(int)(child.getPaddingTop()*fontScaleFactor),
								(int)(child.getPaddingRight()*fontScaleFactor),
								(int)(child.getPaddingBottom()*fontScaleFactor));
						if (child instanceof TextView) {
							TextView view1=(TextView) child;
							if (typeface!=null) {
								view1.setTypeface(typeface);
							}
							view1.setTextSize(TypedValue.COMPLEX_UNIT_PX, view1.getTextSize()*fontScaleFactor);
						}
					}
				}
			}
			parents.clear();
		}
	}
}
