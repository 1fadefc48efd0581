/*
 * Shows a fixed list of TV channels in a ListView and opens the chosen channel's web page in
 * whatever app handles its URL. onCreate starts the MobileCore ad SDK and copies the channel array
 * into an ArrayList. It then turns each channel into a HashMap row and binds name, description and
 * logo to the row layout through a SimpleAdapter. The row click handler looks the channel up by
 * list position in that same ArrayList, so row order and list order must stay identical. Two
 * buttons share the app's store link or search the store for the publisher's apps, and a back
 * press first shows ads and a rating dialog before a second one leaves.
 */
package com.wordpress.cylalin.ItalianTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ItalianTVActivity extends Activity {
	/**
	 * Read when MAILSUBJECT is initialised below; field initialisers run in declaration order, so
	 * this field must stay above MAILSUBJECT.
	 */
	private String APP_NAME="Italian TV";
	
	private final String PLAYSTORESEARCHSTRING = "pub:Sample Dev Studio";
	private String MAILSUBJECT="Here is a great app - " + APP_NAME;
	/**
	 * Ends with "id=" so the share handler can append the package name to complete the store link.
	 */
	private String MAILBODY="Here is a link to a great app: https://play.google.com/store/apps/details?id=";
	private Button b_moretests;
	private Button b_share;
	private LinearLayout linearLayout3;
	private ListView channelList;

	// The ArrayList that will contain all TVChannel items.
	private ArrayList<TVChannel> arrayTVChannel = new ArrayList<TVChannel>();
	/**
	 * Source data for the list: each entry gives name, description, a drawable resource id for the
	 * logo and the URL opened on click. Entry order sets the on-screen row order, and an empty
	 * description shows as an empty line.
	 */
	private TVChannel[] arrayChannels = new TVChannel[] {
		new TVChannel("R.A.I. 1", "Radio Televisione Italiana - canale 1",  R.drawable.italian, "http://www.rai1.rai.it/"),
		new TVChannel("R.A.I. 2", "Radio Televisione Italiana - canale 2", R.drawable.italian, "http://www.rai2.rai.it/"),
		new TVChannel("R.A.I. 3", "Radio Televisione Italiana - canale 3", R.drawable.italian, "http://www.rai3.rai.it/"),
		new TVChannel("R.A.I. 4", "Radio Televisione Italiana - canale 4", R.drawable.italian, "http://www.rai4.rai.it/"),
		new TVChannel("R.A.I. 5", "Radio Televisione Italiana - canale 5", R.drawable.italian, "http://www.rai5.rai.it/"),
		new TVChannel("R.A.I. Movie", "Canale RAI dedicato ai films", R.drawable.italian, "http://www.raimovie.rai.it/"),
		new TVChannel("R.A.I. Premium", "Radio Televisione Italiana", R.drawable.italian, "http://www.raipremium.rai.it"),
		new TVChannel("R.A.I. Gulp", "Radio Televisione Italiana", R.drawable.italian, "http://www.raigulp.rai.it/"),
		new TVChannel("R.A.I. YoYo", "Trasmissioni per bambini", R.drawable.italian, "http://www.raiyoyo.rai.it/"),
		new TVChannel("R.A.I. Storia", "Canale RAI dedicato alla storia", R.drawable.italian, "http://www.raistoria.rai.it/"),
		new TVChannel("R.A.I. Scuola", "Canale RAI dedicato alla scuola", R.drawable.italian, "http://www.raiscuola.rai.it/"),
		new TVChannel("R.A.I. News", "Radio Televisione Italiana - News", R.drawable.italian, "http://www.rainews.rai.it/"),	
		new TVChannel("R.A.I. Sport 1", "RAI - primo canale sportivo", R.drawable.italian, "http://www.raisport.rai.it/"),
		new TVChannel("R.A.I. Sport 2", "RAI - secondo canale sportivo", R.drawable.italian, "http://www.raisport.rai.it/"),
		new TVChannel("Deejay TV", "Radio Deejay e Deejay TV", R.drawable.italian, "http://www.deejay.it/"),
		new TVChannel("Radio 105 TV", "", R.drawable.italian, "http://www.105.net/"),
		new TVChannel("La 7", "La 7", R.drawable.italian, "http://www.la7.it/"),
		new TVChannel("La 7d", "Il lato D di La 7", R.drawable.italian, "http://www.la7.it/la7d/"),
		new TVChannel("CBL Channel", "CBL Movie Italia", R.drawable.italian, "http://www.cblchannel.it/centrale_01.html"),
		new TVChannel("Corriere TV", "Canale TV de Il Corriere", R.drawable.italian, "http://video.corriere.it"),
		new TVChannel("Mydeejay TV", "TV musicale di Radio Deejay", R.drawable.italian, "http://mydeejay.deejay.it/tv/tv_lo.php"),
		new TVChannel("RMC", "Radio Monte Carlo", R.drawable.italian, "http://www.radiomontecarlo.net"),
		new TVChannel("Repubblica TV", "Canale TV de La Repubblica", R.drawable.italian, "http://video.repubblica.it/"),
		new TVChannel("Piu' Blu", "Piu' Blu Lombardia", R.drawable.italian, "http://www.piublu.com/"),
		new TVChannel("Tele Boario", "La TV che cresce",  R.drawable.italian, "http://www.teleboario.it/"),
		new TVChannel("Di TV", "", R.drawable.italian, "http://www.di-tv.net/"),
		new TVChannel("Videolina", "Canale televisivo sardo", R.drawable.italian, "http://www.videolina.it/"),
		new TVChannel("TG Norba 24", "", R.drawable.italian, "http://www.tgnorba24.it"),
		new TVChannel("Justice TV", "Informazione Giuridica Indipendente", R.drawable.italian, "http://www.justicetv.it")
	};
	
	/**
	 * Starts false as a Java field default and is set on the first back press but never cleared,
	 * so every later press goes to super.onBackPressed and finishes the activity.
	 */
	private boolean back_pressed;
	
	// first back press shows ads and a rating dialog, the second one leaves the activity
	public void onBackPressed() {
		if(back_pressed)
			super.onBackPressed();
		else {
			back_pressed=true;
			// The callback ignores the confirmation, so the interstitial does not change the rest
			// of this back-press path.
			MobileCore.showInterstitial(this, new CallbackResponse() {
				public void onConfirmation(CallbackResponse.TYPE arg0) {}
			});
			MobileCore.showStickee(this);	
		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Rate this app");
			builder.setMessage("Do you like this app? Please, take a moment to give us 5 stars!");
			builder.setPositiveButton("Rate now!", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
			    			Intent intentMarket1 = new Intent(Intent.ACTION_VIEW);
		    			    // The market: scheme needs a store app; if none is installed,
		    			    // startActivity throws ActivityNotFoundException and the catch retries
		    			    // with the web address of the same page.
		    			    intentMarket1.setData(Uri.parse("market://details?id="+getPackageName()));
		    			    // FLAG_ACTIVITY_NO_HISTORY keeps the launched activity out of the back
		    			    // stack, so leaving it does not return to it.
		    			    intentMarket1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    			    startActivity(intentMarket1);
		    			}catch (android.content.ActivityNotFoundException anfe) {
		    				Intent intentMarket1 = new Intent(Intent.ACTION_VIEW);
		    			    intentMarket1.setData(Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
		    			    intentMarket1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    			    startActivity(intentMarket1);
		    			}
					}
			});
			builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//do nothing, the dialog just closes
					}
			});
			// show returns at once and super.onBackPressed is not called on this path, so the
			// activity stays open behind the dialog.
			builder.show();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which search this inflated layout.
		setContentView(R.layout.main);	
		
		//init MobileCore platform and ads system
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);	
		// Runs in every onCreate, so an interstitial and a stickee are requested again each time
		// the activity is recreated.
		MobileCore.showInterstitial(this, new CallbackResponse() {
			public void onConfirmation(CallbackResponse.TYPE arg0) {}
		});
		MobileCore.showStickee(this);		
			
		channelList = (ListView) findViewById(R.id.channelList);
		b_moretests = (Button) findViewById(R.id.b_moretests);
		b_share = (Button) findViewById(R.id.b_share);
		linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		
		
		int i;
 		// The click listener reads channels from this list by position, not from the array.
 		for(i=0;i<arrayChannels.length;i++) {
 			arrayTVChannel.add(arrayChannels[i]);
 		}	
		// The ArrayList to be used with a SimpleAdapter.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		// One HashMap per row.
		HashMap<String, Object> tvMap;
		
		// Builds one row map per channel in list order, so adapter row i always describes
		// arrayTVChannel element i.
		for (i = 0; i < arrayTVChannel.size(); i++) {
			TVChannel tvChannel = arrayTVChannel.get(i);
			
			tvMap =  new HashMap<String, Object>();
			tvMap.put("name", tvChannel.getName());
			tvMap.put("description", tvChannel.getDescription());
			tvMap.put("logo", tvChannel.getLogo());
			// "url" is not in the from array below, so it is never displayed; clicks read the URL
			// from the TVChannel instead.
			tvMap.put("url", tvChannel.getUrl());
		
			data.add(tvMap);
		}
		
		// A mapping from a key string in the Map to an id of a layout widget.
		String[] from = {"name", "description", "logo"};
		// Paired by index with from: "name" goes to singletvname, "description" to
		// singletvdescription, and the int "logo" is set by SimpleAdapter as an image resource on
		// singletvlogo.
		int[] to = {R.id.singletvname, R.id.singletvdescription, R.id.singletvlogo};
		
		// Creating the SimpleAdapter object.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data, R.layout.singletvlist, from, to);
		channelList = (ListView) findViewById(R.id.channelList);
		 // Setting the adapter.
		channelList.setAdapter(adapter);	
		
		channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								
				// Position maps straight into the list: tapping the third row (position 2) opens
				// "R.A.I. 3" and its URL.
				TVChannel channel = arrayTVChannel.get(position);
				
				 try
				    {				    
				    	Intent intentChannel = new Intent(Intent.ACTION_VIEW);
				    	intentChannel.setData(Uri.parse(channel.getUrl()));
				    	intentChannel.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				    	// Any exception from parsing or starting the intent, including no app for
				    	// the URL, is caught below and shown as a toast with the channel name; the
				    	// stickee appears only when the start succeeds.
				    	startActivity(intentChannel);
				    	MobileCore.showStickee(ItalianTVActivity.this);												    	
				    	
				    } catch (Exception e) {
				       	Toast.makeText(getApplicationContext(), "Error opening channel: " + channel.getName(), Toast.LENGTH_LONG).show();
				    }
				
			}
		});	
		
		b_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, MAILSUBJECT);										
				// The package name completes the store link, e.g.
				// "...details?id=com.wordpress.cylalin.ItalianTV".
				sendIntent.putExtra(Intent.EXTRA_TEXT, MAILBODY+getPackageName());  	
				// createChooser makes the system show a picker titled "Share with:" instead of
				// opening a default share target.
				startActivity(Intent.createChooser(sendIntent, "Share with:"));
				
			}
		});
				
		b_moretests.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {												
           
    			try {
    			Intent intentMarket1 = new Intent(Intent.ACTION_VIEW);
			    // URLEncoder escapes the query, e.g. "pub:Sample Dev Studio" becomes
			    // "pub%3ASample+Dev+Studio", so the colon and spaces stay intact inside the URI.
			    intentMarket1.setData(Uri.parse("market://search?q=" + URLEncoder.encode(PLAYSTORESEARCHSTRING)));
			    intentMarket1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			    startActivity(intentMarket1);														
			    }catch (android.content.ActivityNotFoundException anfe) {
    				Intent intentMarket1 = new Intent(Intent.ACTION_VIEW);
			    	// Used only when no app handles market: links; sends the same encoded query to
			    	// the store's web search.
			    	intentMarket1.setData(Uri.parse("http://market.android.com/search?q=" + URLEncoder.encode(PLAYSTORESEARCHSTRING)));
			    	intentMarket1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			    	startActivity(intentMarket1);
    			 } 		      
			}        
        });

	}
}
