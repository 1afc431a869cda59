/*
 * Picks a video from the media store, then either copies its audio stream out or re-encodes it to
 * MP3 through the ffmpeg wizard base class, with banner and interstitial ads around it. The user
 * picks a file, which fills the input path, the duration and a default .m4a output path. The user
 * may then change the output directory, codec, bitrate and tags. Convert builds an ffmpeg argument
 * array from that state and hands it to the base class to run. The input and output text views
 * double as state, because their text is read back as paths when the command is built. The output
 * directory lives in default SharedPreferences under "outputDir". Interstitials load on demand and
 * are shown once received. The ad callbacks finish the activity only when the back-button path set
 * isclose.
 */
package com.pribezo.mp3Cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.netcompss.ffmpeg4android_client.BaseWizard;
import com.netcompss.ffmpeg4android_client.Prefs;

import java.io.File;

public class MainActivity extends BaseWizard implements AdListener
{
    /**
     * Tag values sent as -metadata fields. They stay empty until the Info dialog's Ok sets them,
     * so the command then carries bare title=, artist= and album= entries.
     */
    String album="",artist="",title="";
    LinearLayout rootLay,  layOllo;
    PopupWindow ratePopup;
    /**
     * pref holds the "rate" flag, sh reads "outputDir", and sha writes it; all three use the same
     * default preferences file.
     */
    SharedPreferences  pref;
    private SharedPreferences  sh;
    private SharedPreferences.Editor sha;
    private Button btnEncode,		  
    btnSelect,
    btnChange,
    btnCodec,
    btnBitrate,btnInfo,btnMore;
    private TextView txtFileInfo ,
    txtFileDetail,
    txtOutfileInfo;
    private AdView admobView;
	
    //-----------Google ad-----
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    LinearLayout  ads;

    /**
     * Index 0 selects the stream-copy branch in prepareCommand and index 1 the MP3 branch; the
     * text is only used as the button label.
     */
    private String[] codesList ={"ACC","MP3"};
    /**
     * Positions matter, because prepareCommand maps each index 0-5 to an ffmpeg flag; reordering
     * this array changes what gets encoded.
     */
    private String[] bitRateList ={"245 kb/s (VBR)","192 kb/s (VBR)","128 kb/s (VBR)",
    		"254 kb/s (CBR)","192 kb/s (CBR)","128 kb/s (CBR)"};
    /**
     * Indexes into codesList; it also picks the output extension, .mp3 for 1 and .m4a otherwise.
     */
    private int selectedCode=0;
    /**
     * Indexes into bitRateList. It is set to -1 when the codec dialog picks index 0.
     */
    private int selectedBitrate=0;
	/**
	 * True only when the interstitial was requested from the back button, so the ad callbacks know
	 * to finish the activity afterwards.
	 */
	private boolean isclose=false;
	boolean israted;
    /**
     * Set by the first back press; later presses take the exit path.
     */
    boolean appExitFlag=false;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag from the ffmpeg client. While a transcode is still running, a new instance
        // closes at once instead of building its UI.
        if (Prefs.transcodingIsRunning == true) {
        	Log.i("ffmpeg4android", "Currently transcoding is running, not running.");
        	Toast.makeText(this, getString(R.string.trascoding_running_background_message), Toast.LENGTH_LONG).show();
        	finish();
        }else {
            setContentView(R.layout.activity_main);
            init();  
            
            // israted is read in init, so init must run first. The static isShown keeps the popup
            // to one showing per process, even when the activity is recreated.
            if(!israted && !Generalconstants.isShown)
            {
            	// The Handler belongs to the main thread, so the popup is shown 1500 ms later on
            	// the UI thread.
            	Handler h=new Handler();
            	h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
		           	showrateDialog();
						
					}
				}, 1500);
            				
                
            }
        }
    }
    /**
     * Full-screen popup that asks for a rating. Both buttons dismiss it. Only the rate button
     * stores "rate" = true, which stops the prompt on later launches. isShown is set as soon as
     * the popup appears, so closing it suppresses the prompt only until the process ends.
     */
    private void showrateDialog()
    {

		View v = ((LayoutInflater)getApplicationContext()
	            .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
	                  R.layout.review, null);
		
	     Button yes=(Button) v.findViewById(R.id.button_review);
	     Button no=(Button) v.findViewById(R.id.button_close);
		
		 ratePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	     yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratePopup.dismiss();
				
				String url = "https://play.google.com/store/apps/details?id=com.pribezo.mp3Cutter";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				updatePref();
			}
		});
		
	     no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratePopup.dismiss();	
				Generalconstants.isShown=true;
			}
		});
	     ratePopup.showAtLocation(rootLay, Gravity.CENTER, 0, 0);
	     Generalconstants.isShown=true;
    }
    /**
     * Persists the flag that init reads into israted; commit writes it synchronously.
     */
    private void updatePref() {
    	
		SharedPreferences.Editor e=pref.edit();
		e.putBoolean("rate", true);
		e.commit();
		
	}


    // Init
    private void init(){
    	// Looks up the views and wires every button and layOllo to the one shared listener. Then
    	// it prepares the output directory and the banner ad.
    	rootLay=(LinearLayout) findViewById(R.id.layRoot);
    	layOllo=(LinearLayout) findViewById(R.id.layOllo);
    	pref = PreferenceManager.getDefaultSharedPreferences(this);
    	   // Read before onCreate checks whether to schedule the rating popup.
    	   israted=pref.getBoolean("rate", false);
      	sh=PreferenceManager.getDefaultSharedPreferences(this);
    	  btnEncode = (Button) findViewById(R.id.btn_encode);
    	  btnSelect = (Button) findViewById(R.id.btn_input);
    	  btnChange=(Button)  findViewById(R.id.btn_output);
    	  btnCodec =(Button)  findViewById(R.id.btn_codec);
    	  btnBitrate =(Button) findViewById(R.id.btn_bitrate);
    	  btnInfo =(Button) findViewById(R.id.btn_info);
    	  btnMore =(Button) findViewById(R.id.btn_More);
    	 
    	  btnEncode.setOnClickListener(AllButtonOnCLick);
    	  btnSelect.setOnClickListener(AllButtonOnCLick);
    	  btnChange.setOnClickListener(AllButtonOnCLick);
    	  btnCodec.setOnClickListener(AllButtonOnCLick);
    	  btnBitrate.setOnClickListener(AllButtonOnCLick);
    	  btnInfo.setOnClickListener(AllButtonOnCLick);
    	  btnMore.setOnClickListener(AllButtonOnCLick);
    	   layOllo.setOnClickListener(AllButtonOnCLick);
    	  
    	  txtFileInfo=(TextView) findViewById(R.id.tv_input_file_info);
    	  txtFileDetail=(TextView) findViewById(R.id.tv_input_file_detail);
    	  txtOutfileInfo=(TextView) findViewById(R.id.tv_output_file_info);
    	  
    	//-----------Output Dir...
    	    Boolean isSDPresent = android.os.Environment.getExternalStorageState()
    	            .equals(android.os.Environment.MEDIA_MOUNTED);
    	    // Without mounted external storage there is no output location, so the activity
    	    // finishes and no ad objects are created.
    	    if(!isSDPresent){
    	        Toast.makeText(this, "Sorry, Sdcard unmount.", Toast.LENGTH_SHORT).show();
    	        finish();
    	    }else{
    	    	
    	    	// The output directory is reset to <external storage>/mp3cutter on every launch,
    	    	// which overwrites any path chosen earlier in dirChangeDialog.
    	    	String root=Environment.getExternalStorageDirectory().getAbsolutePath().toString()+"/mp3cutter";
    	    
    	    	sha=PreferenceManager.getDefaultSharedPreferences(this).edit();
				sha.putString("outputDir", root);
				sha.commit();
				
			
			
	    		//------Add banner-----
		        ads= (LinearLayout)findViewById(R.id.addlayout);
				// The banner and the interstitial share one key; only the banner is loaded here,
				// and the interstitial waits for More or Back.
				admobView = new AdView(this, AdSize.BANNER, Generalconstants.key);
				interstitial = new InterstitialAd(this, Generalconstants.key);	
				ads.addView(admobView);
				adRequest=new AdRequest();
				admobView.loadAd(adRequest);
				ads.setVisibility(View.VISIBLE);	
				}
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request code 1 matches the video picker started by btnSelect. A new file resets the
    	// codec and bitrate indexes to 0 and enables the controls that need an input.
    	if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
    		String videoFile= getRealPathFromURI(data.getData() );
    		// Must be set first, because the next line reads the file name back out of this view.
    		txtFileInfo.setText(videoFile);
    		// With input /sdcard/Movies/clip.v2.mp4, getInputFileName gives clip.v2.mp4 and
    		// getFileWithoutExtention gives clip, so the output is <outputDir>/clip.m4a.
    		txtOutfileInfo.setText(sh.getString("outputDir", "")+"/"+getFileWithoutExtention(getInputFileName())+".m4a");
    		selectedCode=0;
    		selectedBitrate=0;
    		btnCodec.setText(codesList[0]);
    		btnChange.setEnabled(true);
    		btnCodec.setEnabled(true);
    		btnEncode.setEnabled(true);
    		btnInfo.setEnabled(true);
    	}
    }
    //----------To get real path of selected file --------------
    public String getRealPathFromURI(Uri contentUri) 
    {
     String[] proj = { "_data", 
     		"duration",
     		"resolution",
     		"bucket_display_name"
    		};
     // Queries the picked item's media-store row. Only _data (the file path) and duration are
     // read, and the duration text is written here as a side effect; managedQuery leaves the
     // cursor to the activity's lifecycle.
     Cursor cursor = managedQuery(contentUri, proj, null, null, null);
     int column_index = cursor.getColumnIndexOrThrow("_data");
     cursor.moveToFirst();

     txtFileDetail.setText(
     		"Duration : "+
     		 getDuratioFormate(cursor.getString(cursor.getColumnIndexOrThrow("duration")))+"\n"
     		);

     return cursor.getString(column_index);
    }
    
    //----------To format duration of selected video ---------------
    String getDuratioFormate(String time)
    {
  		// Whole seconds; integer division truncates. Example: 3725000 ms gives 3725 s, so 1 h, 2
  		// min, 5 s, shown as "1:2:5" with no zero padding. A video with no duration shows none.
  		if(time==null)
  			return "";
  		long duration =( Long.parseLong(time) / 1000);//converting milliseconds into seconds
  		
  		  long hours = duration / 3600;//seconds in an hour 60 x 60 = 3600
  	      long minutes = (duration - hours * 3600)/60; //seconds left after the hours, converted to minutes
  	      long seconds = (duration - (hours * 3600 + minutes * 60));
  	    
  		return hours+":"+minutes+":"+seconds;
    	
    }
    //------get input file name------
    String getInputFileName()
    { 
    // Returns the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4"; a path without
    // slashes comes back whole.
    String file[]=txtFileInfo.getText().toString().split("\\/");
   return file[file.length-1];
    }
    String getFileWithoutExtention(String file)
    { 
    	Log.v("file", file);
   // Keeps the part before the first dot, so "song.live.mp4" gives "song".
   return file.split("\\.")[0];
    }
    //------- to change output directory----
    private void dirChangeDialog()
    {

    	// Done saves the typed path to "outputDir" and rebuilds the output path with the current
    	// codec's extension. Cancel leaves both unchanged. The directory is only created when
    	// Convert runs.
    	View v = ((LayoutInflater)getSystemService (LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.row_dialog, null);
        final EditText edtPath=(EditText)v.findViewById(R.id.editPath);
        edtPath.setText(sh.getString("outputDir", ""));
    	AlertDialog.Builder alert=new AlertDialog.Builder(this);
    	alert.setView(v);
    	alert.setTitle("Select destination");
    	alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				txtOutfileInfo.setText(
						edtPath.getText().toString()+
						"/"+getFileWithoutExtention(getInputFileName())
						+(selectedCode==1 ? ".mp3" : ".m4a")
						);
				sha.putString("outputDir", edtPath.getText().toString());
				sha.commit();
			
			}
		});
    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				
			}
		});
    	alert.show();
    	
    }
  
    //------------- click events for all button---------------
	
 View.OnClickListener AllButtonOnCLick=new View.OnClickListener() {
			
			// Dispatches by view id across the seven buttons and the promo layout, with one branch
			// per view.
			@Override
			public void onClick(View v) {
				if(v.getId()==btnEncode.getId())
				{
					// Requires a chosen file and the label "Convert". The button reads "Cancel"
					// while the transcode runs, and "Convert" again once it has ended.
					if(!(txtFileInfo.getText().equals(getResources().getString(R.string.select_video)))&&
								btnEncode.getText().toString().equals("Convert") )	{					
						try
						{
							// Creates the output directory if it is missing and deletes any file
							// already at the output path, so the new run starts without an old
							// file there. Any exception in this step is ignored and the transcode
							// still starts.
							File f2=new File(sh.getString("outputDir", ""));
							if(!f2.isDirectory())
								f2.mkdirs();
							
							File f1=new File(txtOutfileInfo.getText().toString());
							if(f1.isFile())								 
								f1.delete();
						}catch(Exception e) 
						{ }
					 
						 // Built from the codec, bitrate, tags and paths as they are at click
						 // time.
						 String[] complexCommand = prepareCommand();
							
					 for(int i=0;i<complexCommand.length;i++)
							Log.v("complexCommand", complexCommand[i]);					           
						 // The setters hand the command, output path and notification texts to the
						 // base class, and runTranscoing then starts the job.
						 setCommandComplex(complexCommand);					          
						 setOutputFilePath(txtOutfileInfo.getText().toString().trim());
			             setProgressDialogTitle("Transcoding...");
				         setProgressDialogMessage("Depends on your video size, transcoding can take a few minutes");
				         setNotificationIcon(R.drawable.mc_icon);
				         setNotificationMessage("Mp3Cutter is running...");
				         setNotificationTitle("Mp3 Cutter");
				         setNotificationfinishedMessageTitle("Transcoding finished");
				         setNotificationfinishedMessageDesc("Click to play");
				         setNotificationStoppedMessage("Transcoding stopped");
						btnEncode.setText("Cancel");
						runTranscoing();
					}
					else
					{
						Toast.makeText(MainActivity.this, "Please select any video file.", Toast.LENGTH_SHORT).show();
					}
				}
				else if(v.getId()==btnSelect.getId())
				{
			        // The result arrives in onActivityResult with request code 1.
			        Intent i = new Intent(Intent.ACTION_PICK, null);
			        i.setType("video/*");
			        startActivityForResult(i, 1);
					
				}
			
				else if(v.getId()==btnChange.getId())
				{
					dirChangeDialog();
			
				}
				
				else if(v.getId()==btnCodec.getId())
				{
					AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
					alert.setTitle("Mp3 cutter");
					alert.setItems(codesList, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 disables the bitrate button and sets selectedBitrate to -1,
							// because its command copies the audio stream with no bitrate. Index 1
							// re-enables the button. Either way the output extension is rewritten
							// to match.
							selectedCode=which;
							btnCodec.setText(codesList[which]);
							if(which==0)
							{
								selectedBitrate=-1;
								btnBitrate.setEnabled(false);
								txtOutfileInfo.setText(sh.getString("outputDir", "")+
								"/"+getFileWithoutExtention(getInputFileName())
								+".m4a"
								);
							}
							else
							{
							btnBitrate.setEnabled(true);
							txtOutfileInfo.setText(sh.getString("outputDir", "")+
									"/"+getFileWithoutExtention(getInputFileName())
									+".mp3"
									);}
						}
					});
					alert.show();
				
				}
				
				else if(v.getId()==btnBitrate.getId())
				{
					AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
					alert.setTitle("Mp3 cutter");
					alert.setItems(bitRateList, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores the list index; prepareCommand maps it to ffmpeg flags.
							selectedBitrate=which;
							btnBitrate.setText(bitRateList[which]);						
						}
					});
					alert.show();
				
				}
				else if(v.getId()==btnInfo.getId())
				{
				   LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			        View mView = mInflater.inflate(R.layout.row_information, null);
			       final EditText edtAlbum=(EditText) mView.findViewById(R.id.edtAlbum);
			       final EditText edtArtist=(EditText) mView.findViewById(R.id.edtArtist);
			         final EditText edtTitle=(EditText) mView.findViewById(R.id.edtTitle);
					AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
					alert.setTitle("Mp3 cutter");
					alert.setView(mView);
				         alert.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Written only on Ok; dismissing the dialog keeps the previous
								// values, and the fields open empty each time rather than
								// prefilled.
								artist=edtArtist.getText().toString();
								album=edtAlbum.getText().toString();
								title=edtTitle.getText().toString();
							
							}
						});
					alert.show();
				
				}
				else if(v.getId()==btnMore.getId())
				{
					// Requested only when online. With isclose false, the dismiss, fail and leave
					// callbacks keep the activity open, and onReceiveAd shows the ad once it
					// loads.
					if(Connectivity.isConnected(MainActivity.this))
					{
					isclose=false;
				 interstitial.loadAd(new AdRequest());
				 interstitial.setAdListener(MainActivity.this);
				}}
				else if(v.getId()==layOllo.getId())
				{
					// Opens the promo page in whatever app handles the view intent.
					String url = "http://promo.example/app";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				
			}
			
		
		};
	/**
	 * Builds the ffmpeg argument list, with the program name first, from selectedCode,
	 * selectedBitrate, the tag fields and the two path text views.
	 */
	String[] prepareCommand() 
	{
		
		String[] command=null;
		if(selectedCode==1)//mp3
		{
			// These defaults also cover selectedBitrate outside 0..5, such as -1. Indexes follow
			// bitRateList: 0-2 use -aq with LAME's VBR quality levels 0, 2 and 5 (about 245, 190
			// and 130 kb/s), and 3-5 use -ab.
			String tag="-aq",bitrate="0";
			if(selectedBitrate==0)
			{tag="-aq";bitrate="0";}
			else if(selectedBitrate==1)
			{tag="-aq";bitrate="2";}
			else if(selectedBitrate==2)
			{tag="-aq";bitrate="5";}
			else if(selectedBitrate==3)
			{tag="-ab";bitrate="245k";}
			else if(selectedBitrate==4)
			{tag="-ab";bitrate="192k";}
			else if(selectedBitrate==5)
			{tag="-ab";bitrate="128k";}
			
			// Re-encodes with libmp3lame at 44100 Hz. For example, selectedBitrate 4 puts -ab 192k
			// into the arguments.
			command = new String[]{
					"ffmpeg",
					"-i",
					txtFileInfo.getText().toString(),
					"-f",
					"mp3",
					"-acodec",
					"libmp3lame",
					"-ar",
					"44100",
					tag,
					bitrate,
					"-metadata",
					"title="+title,
					"-metadata",
					"artist="+artist,
					"-metadata",
					"album="+album,
					txtOutfileInfo.getText().toString()
					};
		
	
		
		}
		else	 // AAC
		{
			
			Log.v("test", "AAC");
			 // -vn drops video and -acodec copy keeps the source audio as is, so no bitrate
			 // applies. The output path's extension, .m4a by default, decides the container.
			 command = new String[]{
					"ffmpeg",
					"-i",
					txtFileInfo.getText().toString(),
					"-vn",
					"-acodec",
					"copy",
					"-metadata",
					"title="+title,
					"-metadata",
					"artist="+artist,
					"-metadata",
					"album="+album,
					txtOutfileInfo.getText().toString()
					};
		}
		return command;
		
	}
	 @Override
		public void onBackPressed() {

	        // The first press only arms the flag. On a later press while online, isclose is set
	        // and the interstitial loads, so the activity finishes once the ad is dismissed, fails
	        // to load or sends the user away. Offline, it finishes at once.
	        if (appExitFlag) {
	        	if(Connectivity.isConnected(MainActivity.this)) 	{
	        	 isclose=true;
	        	 interstitial.loadAd(new AdRequest());
				 interstitial.setAdListener(MainActivity.this);		
	        	}else
	        		finish();
	        
			} else {
				appExitFlag = true;
			}
		}
	
		@Override
		protected void onTranscodingEnded() {
			// Base class callback; restoring this label lets the Convert check pass again.
			btnEncode.setText("Convert");
		}
	
		/**
		 * This callback and the next two finish the activity only on the exit path, where isclose
		 * is true; after a More request the user stays.
		 */
		@Override
		public void onDismissScreen(Ad ad) {
			if(isclose)
			 finish();
			
		}
	
		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode arg1) {
			if(isclose)
			      finish();
			
		}
	
		@Override
		public void onLeaveApplication(Ad ad) {
			if(isclose)
			      finish();
			
		}
	
		@Override
		public void onPresentScreen(Ad ad) {	
			
		}
	
		@Override
		public void onReceiveAd(Ad ad) {
	        // Identity check, so only the requested interstitial is shown.
	        if (ad == interstitial) {
	            interstitial.show();
	        }
			
		}
}
