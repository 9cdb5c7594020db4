/*
 * Shows a splash screen that types the app name one character at a time while it loads two lists
 * of app entries, "slide" and "round", and then opens syvitro_One_Activity. When online, the
 * update task reads a remote version line and compares it with the version cached in
 * SharedPreferences. On a match it reuses the cached JSON lists; otherwise the exit task downloads
 * and parses XML, caches the result and publishes it. The typing Runnable and the loading paths
 * share the got and end flags, so whichever finishes second starts the main screen, and only once.
 */
package com.ixbevia.starting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitro.photoslideshowwitheffects.animations.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class syvitro_SplashActivity extends Activity{
	
	/**
	 * These constants are both XML tag names read by exit and SharedPreferences keys; KEY_update
	 * holds the cached version, and KEY_slide and KEY_round hold the lists as JSON.
	 */
	public static final String KEY_round = "round";
	public static final String KEY_slide = "slide";
	public static final String KEY_app = "app";
	public static final String KEY_appname = "appname";
	public static final String KEY_image = "image";
	public static final String KEY_link = "link";
	public static final String KEY_update = "update";
	static final String KEY="key";
	
	/**
	 * Both lists are replaced by exit.doInBackground on a worker thread and read in its
	 * onPostExecute, which publishes these fields rather than the task's return value.
	 */
	ArrayList<HashMap<String, String>> slide;
	ArrayList<HashMap<String, String>> round;
	
	syvitro_Connection connection;
	SharedPreferences preferences,ad;
	/**
	 * Holds the version text from the downloaded XML; it stays null if the download or parse
	 * fails, and then nothing is cached.
	 */
	String update;
	/**
	 * Marks the end of the visible prefix of mText; the next run of characterAdder shows that many
	 * characters.
	 */
	private int mIndex;
    /**
     * got is 1 once the lists are handed to syvitro_Data. end is 1 once the title has finished
     * typing.
     */
    private int got;
    private int end;
    private long mDelay=500;
    private CharSequence mText;
    private Handler mHandler = new Handler();
    private TextView titleView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syvitro_syvitro_syvitro_syvitro_activity_splash);
		
		got=0;
		end=0;
        titleView=(TextView) findViewById(R.id.syvitro_syvitro_syvitro_syvitro_shiv_t1);
        
        // Font path
        String fontPath = "dark.ttf";
         
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
         
        // Applying font
        titleView.setTypeface(tf);
        // This must come before animateText, because animateText schedules its first step with
        // mDelay.
        setCharacterDelay(150);
        animateText(getString(R.string.syvitro_app_name));
        
        
        // This per-package preferences file is the only cache; all three keys are written together
        // in exit.onPostExecute.
        preferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
		syvitro_Connection connect=new syvitro_Connection(getApplicationContext());
		if(connect.isConnectingToInternet()){
		new update().execute();
		}
		else if(preferences.contains(KEY_update)){
			// Offline: fall back to the lists cached by the last successful download
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
			ArrayList<HashMap<String, String>> slide =gson.fromJson(preferences.getString(KEY_slide, "Errormessage"), type);
			ArrayList<HashMap<String, String>> round =gson.fromJson(preferences.getString(KEY_round, "Errormessage"), type);
			syvitro_Data.setSlide(slide);
			syvitro_Data.setround(round);
			got=1;
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("This App Requires Internet Connection. Please Connect to Working Internet Connection!")
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
			                finish();
			           }
			       })
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
							finish();
			           }
			       });
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}
	}

	// Leaving the splash, e.g. with back, stops the title and keeps the loading from opening the
	// main screen.
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(characterAdder);
		end = 0;
		super.onDestroy();
	}

	 // Types the title one character at a time; once done, opens the main screen if the data is ready
	 private Runnable characterAdder = new Runnable() {
	        public void run() {
	            // The first run shows an empty string. For a two-letter title, three runs show "",
	            // "A" and "Ab", and mIndex ends at 3, which is past the length, so the chain
	            // stops.
	            titleView.setText(mText.subSequence(0, mIndex++));
	            if(mIndex <= mText.length()) {
	                mHandler.postDelayed(characterAdder, mDelay);
	            } else {
	            	end=1;
					// If the data is not ready yet, end stays 1 so the loading path that sets got
					// opens the screen instead.
					if(got==1){
						Intent i =new Intent(syvitro_SplashActivity.this,syvitro_One_Activity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						syvitro_SplashActivity.this.finish();
						// Clearing got stops any later path from opening the main screen a second
						// time.
						got=0;
					}
	            }
	        }
	    };
	    
	    /**
	     * The explicit Type keeps the generic list-of-maps structure, so Gson can read it back
	     * with the same TypeToken.
	     */
	    public static String serializeWithJSON(Object objectToSerialize, Type type) {
		    Gson gson = new Gson();
		    return gson.toJson(objectToSerialize, type);
		}
	    
	    public void animateText(CharSequence text) {
	        mText = text;
	        mIndex = 0;

	        titleView.setText("");
	        // Removing pending callbacks first keeps two typing chains from running at once if
	        // animateText is called again.
	        mHandler.removeCallbacks(characterAdder);
	        mHandler.postDelayed(characterAdder, mDelay); 


	    }
	    
	    public void setCharacterDelay(long millis)
	    {
	        mDelay = millis;
	    }
	    
	    class exit extends AsyncTask<String,Void,ArrayList<HashMap<String, String>>> {
			
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
				
				// Fresh lists on each run mean a failed download publishes empty lists, not stale
				// entries.
				slide = new ArrayList<HashMap<String, String>>();
				round = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				
				
				String xml = parser.getXmlFromUrl(url[0]);
				Document doc = parser.getDomElement(xml);
				// A failed download leaves both lists empty and update null.
				if (doc == null)
					return round;
				NodeList n2 = doc.getElementsByTagName(KEY_app);
				// Only the first update element is read.
				update = parser.getElementValue(doc.getElementsByTagName(KEY_update).item(0));
				
				for(int i =0;i<n2.getLength();i++){
					HashMap<String , String >map = new HashMap<String, String>();
					Element e= (Element) n2.item(i);
					map.put(KEY_appname, parser.getValue(e, KEY_appname));
					map.put(KEY_image, parser.getValue(e, KEY_image));
					map.put(KEY_link, parser.getValue(e, KEY_link));
					
					// Entries are sorted by the tag name of their parent element, and app elements
					// under any other parent are dropped.
					if(e.getParentNode().getNodeName().equals(KEY_slide)){
					     slide.add(map);
					 }else if(e.getParentNode().getNodeName().equals(KEY_round)){
						 round.add(map);
					 }
					
				}
				// The returned list is not used; onPostExecute reads the slide and round fields.
				return round;
			}
			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> md) {
				super.onPostExecute(md);
				Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
				String slid=serializeWithJSON(slide,type);
			    String rounds=serializeWithJSON(round,type);
			    // The version is stored with both lists, so a later matching version or an offline
			    // start reuses exactly this download. A failed download keeps the earlier cache.
			    if (update != null)
			    preferences.edit().putString(KEY_update, update).putString(KEY_slide, slid).putString(KEY_round, rounds).commit();
			    syvitro_Data.setSlide(slide);
				syvitro_Data.setround(round);
				// got is set even when update is null, so the main screen still opens with
				// whatever lists were parsed, possibly empty.
				got=1;
				if(end==1){
					Intent i =new Intent(syvitro_SplashActivity.this,syvitro_One_Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					syvitro_SplashActivity.this.finish();
					end=0;
				}
			 }	
		}
	    
		/**
		 * Fetches the remote version line and decides between the cache and a full download.
		 */
		class update extends AsyncTask<Void,Void,String>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String text=null;
				try {
					URL url = new URL(
							"https://updates.example/update.txt");
					BufferedReader in = new BufferedReader(new InputStreamReader(
							url.openStream()));
					// Only the first line of the response is used as the version.
					text=in.readLine();
					in.close();
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				}
				// Any URL or I/O error is swallowed and yields null, which never matches the
				// cached version.
				return text;
			}
			 // Reuses the cached lists when the stored version matches, otherwise downloads them again
			 @Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(preferences.contains(KEY_update)){
					String d=preferences.getString(KEY_update, null);
					// The comparison ignores case, so a cached "V2" matches a remote "v2". A null
					// result makes equalsIgnoreCase return false and leads to a download.
					if(d.equalsIgnoreCase(result)){
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
						ArrayList<HashMap<String, String>> slide =gson.fromJson(preferences.getString(KEY_slide, "Errormessage"), type);
						ArrayList<HashMap<String, String>> round =gson.fromJson(preferences.getString(KEY_round, "Errormessage"), type);
						syvitro_Data.setSlide(slide);
						syvitro_Data.setround(round);
						got=1;
						if(end==1){
							Intent i =new Intent(syvitro_SplashActivity.this,syvitro_One_Activity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							syvitro_SplashActivity.this.finish();
							end=0;
						}
				}else{
				// The exit task takes syvitro_Data.addd as the address of the XML it parses.
				new exit().execute(syvitro_Data.addd);
				}
			}else{
				new exit().execute(syvitro_Data.addd);
			}
		  }
	 }
}
