/*
 * Shows a Facebook like plugin in a WebView with JavaScript on and a transparent background. The
 * constructor reads the page link, layout, face display and color scheme from XML attributes
 * through the setters, then loads the plugin once. The setters only change fields, so after
 * changing any of them in code, updateLikeButton must be called again to reload the view.
 */
package com.hg.android.mg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hg.android.mg.R;

import java.net.URLEncoder;

/**
 * Facebook Like Button View class
 */
public class FacebookLikeButton extends WebView {
    
    /**
     * Accepted layout values; each one picks its own plugin size in updateLikeButton.
     */
    public static String LAYOUT_STANDARD = "standard";
    public static String LAYOUT_BUTTON_COUNT = "button_count";
    public static String LAYOUT_BOX_COUNT = "box_count";
    
    public static String COLOR_SCHEME_LIGHT = "light";
    public static String COLOR_SCHEME_DARK = "dark";
    
    public static String FONT_ARIAL = "arial";

    
    private String pageUrl = "http://www.facebook.com/examplepage";
    private String layout = LAYOUT_BUTTON_COUNT;
    
    private String font = FONT_ARIAL;
    private String colorScheme = COLOR_SCHEME_LIGHT;
    
    private boolean showFaces = false;
	
    public FacebookLikeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        setBackgroundColor(0x00000000);	 // transparent
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FacebookLikeButton);
        int n = a.getIndexCount();
        // Walks only the attributes that are set, from last to first; any attribute left unset
        // keeps its field default.
        for (int i = --n; i >= 0; --i) {
            int index = a.getIndex(i);
            // attribute indices: 0 page url, 1 layout, 2 show faces, 3 color scheme
            switch (index) {
	            case R.styleable.FacebookLikeButton_href: {
	            	String str = a.getString(index);
	                setWhatWeLike(str);
	            	break;
	            }
	            case R.styleable.FacebookLikeButton_layout: {
	            	String str = a.getString(index);
	                setLayout(str);
	            	break;
	            }
	            case R.styleable.FacebookLikeButton_showFaces: {
	            	boolean b = a.getBoolean(index, false);
	                setShowFaces(b);
	            	break;
	            }
	            case R.styleable.FacebookLikeButton_colorScheme: {
	            	String str = a.getString(index);
	                setColorScheme(str);
	            	break;
	            }
            }
        }
        // Loads once, after every attribute has been applied, so the first request already carries
        // them.
        updateLikeButton();		
	}
	
	public void setWhatWeLike(String pageLink) {
	    pageUrl = pageLink;
	}
	
	public void setLayout(String layoutStyle) {
	    layout = layoutStyle;
	}
	
	public void setShowFaces(boolean show) {
	    showFaces = show;
	}
	
	public void setColorScheme(String scheme) {
	    colorScheme = scheme;
	}
	
	/**
	 * Picks a width and height from the layout, then loads the plugin address built from all
	 * fields. Standard gives 225x35, or 225x80 with faces shown; button_count gives 90x21;
	 * box_count gives 55x65; any other layout string gives 450x21.
	 */
	public void updateLikeButton() {
	    int w = 225;
	    int h = 35;
	    if (LAYOUT_STANDARD.equals(layout)) {
    	    w = 225;
    	    h = 35;
    	    if (showFaces) {
                h = 80;
    	    }
	    } else {
	        // The later checks override this for the two count layouts, so it only stays for
	        // unknown layouts.
	        w = 450;
	        h = 21;
	    }
	    
	    if (LAYOUT_BUTTON_COUNT.equals(layout)) {
	        w = 90;
	        h = 21;
	    }
	    
	    if (LAYOUT_BOX_COUNT.equals(layout)) {
	        w = 55;
	        h = 65;
	    } 
	    
	    // Only the page link is URL-encoded; the other values go in as they stand.
	    String url = "http://www.facebook.com/plugins/like.php?" +
	    		"href=" + URLEncoder.encode(pageUrl) + 
	    		"&action=like" + 
	    		"&layout=" + layout +
	    		"&show_faces=" + showFaces +
	    		"&font=" + font +
	    		"&colorscheme=" + colorScheme + 
	    		"&width=" + w + "&height=" + h;
	    Log.i("HG.MoreGames", "facebook url: " + url);
	    loadUrl(url);
	}
	
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
