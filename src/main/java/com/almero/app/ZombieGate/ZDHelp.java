/*
 * Runs a three-page help screen whose page number, help_index from 0 to 2, picks both the
 * background drawable and which buttons and panels are shown. Every button first plays the shared
 * click sound from ZDIntro, scaled to the current music volume. The email button either shares the
 * marker file through a send intent or swaps the whole screen for a notice popup; that popup's
 * confirm button rebuilds the help layout from page 0. The mPause flag, set by the button handlers
 * and the back key, tells onPause whether to pause the shared music player.
 */
package com.almero.app.ZombieGate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class ZDHelp extends Activity {
	private ImageView back_btn;
	private ImageView next_btn;
	private ImageView main_btn_1;
	private ImageView main_btn_2;
	private ImageView email_btn;
	private ImageView dev_info;
	private ScrollView scroll_view;
	private RelativeLayout help_layout;
	
	/**
	 * Only the buttons move this index, and back is hidden on page 0 and next on page 2, so it
	 * stays within 0 to 2.
	 */
	private int help_index;
	
	/**
	 * When true, onPause pauses the shared music player. Back and main clear it so the music keeps
	 * playing while this screen goes away; popup-confirm, which stays on this screen, sets it.
	 */
	private boolean mPause = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_help); 
		
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		help_index = 0;
		
		back_btn = (ImageView) findViewById(R.id.back_button);
		next_btn = (ImageView) findViewById(R.id.next_button);
		main_btn_1 = (ImageView) findViewById(R.id.main_button_1);
		main_btn_2 = (ImageView) findViewById(R.id.main_button_2);
		email_btn = (ImageView) findViewById(R.id.email_button);
		dev_info = (ImageView) findViewById(R.id.dev_info_image);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		
		back_btn.setVisibility(View.INVISIBLE);
		next_btn.setVisibility(View.VISIBLE);
		main_btn_1.setVisibility(View.VISIBLE);
		main_btn_2.setVisibility(View.INVISIBLE);
		email_btn.setVisibility(View.VISIBLE);
		dev_info.setVisibility(View.INVISIBLE);
		scroll_view.setVisibility(View.INVISIBLE);

		back_btn.setOnClickListener(on_back_Click);
		next_btn.setOnClickListener(on_next_Click);
		main_btn_1.setOnClickListener(on_main_Click);
		main_btn_2.setOnClickListener(on_main_Click);
		email_btn.setOnClickListener(on_email_Click);
	}
	
	@Override
	protected void onPause()
	{
		if(mPause)
		{
			ZDIntro.mPlayer.pause();
		}
		
		// Re-armed after every pause, so a cleared flag lets the music keep playing through just
		// one pause.
		mPause = true;
		
		super.onPause();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();

    	// Music resumes only when ZDIntro's player exists, sound is enabled and the player is
    	// stopped, so a track already playing is not restarted.
    	if(ZDIntro.mPlayer != null && ZDIntro.mSound == true)
		{
			if(ZDIntro.mPlayer.isPlaying() == false)
			{
				ZDIntro.mPlayer.start();
			}
		}
    }
    
    // 뒤로가기 키가 눌렸을 때
    public boolean onKeyUp(int iKeyCode, KeyEvent event) { 
    	if (iKeyCode == KeyEvent.KEYCODE_BACK) { 
    		// The flag is cleared before super.onKeyUp, because the default back handling there
    		// finishes the activity and triggers onPause.
    		mPause = false;
    	}
    	
    	return super.onKeyUp(iKeyCode, event); 
    }
    
    /**
     * Gives the music stream's volume as a fraction of its maximum, for example 10 of 15 gives
     * about 0.67, so click sounds follow the music volume.
     */
    private float getVolume()
    {
    	float eVol = ((AudioManager)getSystemService(Service.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    	float m_maxVol = ((AudioManager)getSystemService(Service.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	
    	return (eVol / m_maxVol);
    }
    
    // 이전 버튼이 눌렸을 때 
    private View.OnClickListener on_back_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ZDIntro.mSound == true)
			{
				// Equal left and right volume, priority 1, no loop and normal playback rate.
				ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0F);
			}
			
			// From page 1 this returns to page 0, which shows the first page's buttons again,
			// including main and email.
			help_index--;
			
			if(help_index == 0) {
				back_btn.setVisibility(View.INVISIBLE);
				next_btn.setVisibility(View.VISIBLE);
				main_btn_1.setVisibility(View.VISIBLE);
				main_btn_2.setVisibility(View.INVISIBLE);
				email_btn.setVisibility(View.VISIBLE);
				dev_info.setVisibility(View.INVISIBLE);
				scroll_view.setVisibility(View.INVISIBLE);
			} else if(help_index == 1) {
				back_btn.setVisibility(View.VISIBLE);
				next_btn.setVisibility(View.VISIBLE);
				main_btn_1.setVisibility(View.INVISIBLE);
				main_btn_2.setVisibility(View.INVISIBLE);
				email_btn.setVisibility(View.INVISIBLE);
				dev_info.setVisibility(View.INVISIBLE);
				scroll_view.setVisibility(View.INVISIBLE);
			} else if(help_index == 2) {
				back_btn.setVisibility(View.VISIBLE);
				next_btn.setVisibility(View.INVISIBLE);
				main_btn_1.setVisibility(View.INVISIBLE);
				main_btn_2.setVisibility(View.VISIBLE);
				email_btn.setVisibility(View.INVISIBLE);
				dev_info.setVisibility(View.VISIBLE);
				scroll_view.setVisibility(View.VISIBLE);
			}
			
			// 도움말 배경 이미지는 연속된 drawable 리소스 ID
			help_layout.setBackgroundResource(R.drawable.help_screen_1 + help_index);
		}
	};
	
	// 다음 버튼이 눌렸을 때
	private View.OnClickListener on_next_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ZDIntro.mSound == true)
			{
				ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0F);
			}
			
			// From page 1 this reaches page 2, where next is hidden and the second main button,
			// the developer image and the scroll view appear.
			help_index++;
			
			if(help_index == 0) {
				back_btn.setVisibility(View.INVISIBLE);
				next_btn.setVisibility(View.VISIBLE);
				main_btn_1.setVisibility(View.VISIBLE);
				main_btn_2.setVisibility(View.INVISIBLE);
				email_btn.setVisibility(View.VISIBLE);
				dev_info.setVisibility(View.INVISIBLE);
				scroll_view.setVisibility(View.INVISIBLE);
			} else if(help_index == 1) {
				back_btn.setVisibility(View.VISIBLE);
				next_btn.setVisibility(View.VISIBLE);
				main_btn_1.setVisibility(View.INVISIBLE);
				main_btn_2.setVisibility(View.INVISIBLE);
				email_btn.setVisibility(View.INVISIBLE);
				dev_info.setVisibility(View.INVISIBLE);
				scroll_view.setVisibility(View.INVISIBLE);
			} else if(help_index == 2) {
				back_btn.setVisibility(View.VISIBLE);
				next_btn.setVisibility(View.INVISIBLE);
				main_btn_1.setVisibility(View.INVISIBLE);
				main_btn_2.setVisibility(View.VISIBLE);
				email_btn.setVisibility(View.INVISIBLE);
				dev_info.setVisibility(View.VISIBLE);
				scroll_view.setVisibility(View.VISIBLE);
			}
			
			// Same page-to-background mapping as the back handler, so page 2 shows help_screen_1 +
			// 2.
			help_layout.setBackgroundResource(R.drawable.help_screen_1 + help_index);
		}
	};
	
	// 이메일 버튼이 눌렸을 때
	private View.OnClickListener on_email_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ZDIntro.mSound == true)
			{
				ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0F);
			}
			
			AccountManager mgr = AccountManager.get( getBaseContext() );

			// The account list is read before the marker check but only used when the file exists.
			Account[] accts = mgr.getAccounts();
			
			File marker = new File(ZDConfig.ZD_MARKER_FILE);
			
			// The marker file's presence decides between sending an email with it attached and
			// showing the notice popup.
			if(marker.exists())
			{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				
				sendIntent.setType("text/html");
				
				// Only the first account is used, as the prefilled recipient; with no accounts the
				// recipient stays empty.
				if(accts.length > 0)
				{
					String sEmail = accts[0].name;
					sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { sEmail });
				}
				
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.email_text_2) + "\n" + getString(R.string.email_text_3) + "\n" + getString(R.string.email_text_4) + "\n\n" + getString(R.string.email_text_5));
				
				// The marker file is attached as a file Uri under EXTRA_STREAM.
				sendIntent.putExtra ( Intent. EXTRA_STREAM, Uri.fromFile(marker) );
				
				startActivity(sendIntent);
			}
			else
			{
				// Replacing the content view detaches every help view held in the fields, so the
				// confirm handler has to look them up again before using them.
				setContentView(R.layout.layout_memorypopup);
				
				Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
				
				TextView popup_text_1 = (TextView) findViewById(R.id.popup_text_1);	
				popup_text_1.setTypeface(font);
				popup_text_1.setText(R.string.email_noti_1);
				
				TextView popup_text_2 = (TextView) findViewById(R.id.popup_text_2);	
				popup_text_2.setTypeface(font);
				// The second popup line is left blank; only the first line carries the notice.
				popup_text_2.setText("");
				
				ImageView popup_confirm = (ImageView) findViewById(R.id.confirm_btn);
				popup_confirm.setOnClickListener(on_popup_Confirm);
			}
		}
	};
	
	// 메인 버튼이 눌렸을 때
	private View.OnClickListener on_main_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ZDIntro.mSound == true)
			{
				ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0F);
			}
			
			// Clearing the flag before finish keeps the music playing as this screen closes.
			mPause = false;
			
			finish();
		}
	};
	
	// 메모리카드 안내 팝업의 확인 버튼이 눌렸을 때
	private View.OnClickListener on_popup_Confirm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ZDIntro.mSound == true)
			{
				ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0F);
			}
			
			mPause = true;
			
			// Inflating the help layout again gives new views, so each field is looked up again
			// and each listener reattached, in the same way onCreate does.
			setContentView(R.layout.layout_help); 
			
			help_layout = (RelativeLayout) findViewById(R.id.help_layout);
			// The popup always returns to page 0, no matter which page was shown before.
			help_index = 0;
			
			back_btn = (ImageView) findViewById(R.id.back_button);
			next_btn = (ImageView) findViewById(R.id.next_button);
			main_btn_1 = (ImageView) findViewById(R.id.main_button_1);
			main_btn_2 = (ImageView) findViewById(R.id.main_button_2);
			email_btn = (ImageView) findViewById(R.id.email_button);
			dev_info = (ImageView) findViewById(R.id.dev_info_image);
			scroll_view = (ScrollView) findViewById(R.id.scroll_view);
			
			back_btn.setVisibility(View.INVISIBLE);
			next_btn.setVisibility(View.VISIBLE);
			main_btn_1.setVisibility(View.VISIBLE);
			main_btn_2.setVisibility(View.INVISIBLE);
			email_btn.setVisibility(View.VISIBLE);
			dev_info.setVisibility(View.INVISIBLE);
			scroll_view.setVisibility(View.INVISIBLE);

			back_btn.setOnClickListener(on_back_Click);
			next_btn.setOnClickListener(on_next_Click);
			main_btn_1.setOnClickListener(on_main_Click);
			main_btn_2.setOnClickListener(on_main_Click);
			email_btn.setOnClickListener(on_email_Click);
		}
	};
}
