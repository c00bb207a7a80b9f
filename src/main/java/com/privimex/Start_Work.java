/*
 * Runs the earning screen: it shows banner, interstitial and native ad requests, opens the video
 * player, and pays out reward points for rewarded videos. In onCreate the ads are set up, buttons
 * are wired, and a one-time read of the users node caches the signed-in user's points in the
 * shared static field. The rewarded video drives the payout: a load enables its button, a click
 * shows it, a reward runs an email query whose listener adds 5 points and writes them back, and a
 * close loads the next video. The lifecycle callbacks keep the rewarded ad object in step with the
 * activity.
 */
package com.privimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Start_Work extends AppCompatActivity implements RewardedVideoAdListener{

    Button watch_video, watch_rewarded_video;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;
    TextView earning_text, View_Reward_points;
    FirebaseAuth mAuth;
    DatabaseReference databaseUsers;
    /**
     * Static, so it is shared with every other class and instance. It holds the last points value
     * read or written here, and stays 0 (or its previous value) until the users read in onCreate
     * finishes.
     */
    public static Integer  current_reward_points = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_start__work);

        // The SDK is initialised before any of the ad requests below are built.
        MobileAds.initialize(Start_Work.this, getString(R.string.admob_app_id));

        mAdView = findViewById(R.id.madView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is registered before the first load so that onRewardedVideoAdLoaded reaches
        // this activity and can enable the button.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        watch_video = findViewById(R.id.watch_video);
        watch_rewarded_video = findViewById(R.id.watch_rewarded_video);
        earning_text = findViewById(R.id.current_reward_text);

        watch_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Start_Work.this, Youtube_Play_Activity.class);
                startActivity(intent);
            }
        });
        // The load started above is asynchronous, so this is normally still false here. The button
        // stays disabled until onRewardedVideoAdLoaded enables it.
        if(!mRewardedVideoAd.isLoaded()){
            watch_rewarded_video.setEnabled(false);
        }

        watch_rewarded_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() is called only on a loaded ad; a click before the ad arrives does
                // nothing.
                if(mRewardedVideoAd.isLoaded()){
                    watch_rewarded_video.setEnabled(true);
                    mRewardedVideoAd.show();
                }

            }
        });
        //=========================================== Getting Changed Points ===================================================
        mAuth = FirebaseAuth.getInstance();
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");

        // This reads the whole users node once, without live updates. Each record whose email
        // matches the signed-in user's overwrites the cached points, so the last match wins. When
        // nothing matches, the cache keeps its prior value.
        databaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This assumes a signed-in user. getCurrentUser() returning null would make the
                // getEmail() call throw.
                String user_current_email = mAuth.getCurrentUser().getEmail();

                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    Users_Information users_information = userSnapshot.getValue(Users_Information.class);

                    String user_email = users_information.getUser_email();
                    Integer user_reward_points = users_information.getUser_reward_points();

                    if(user_current_email.equals(user_email)){
                        current_reward_points = user_reward_points;
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        //=========================================== Finished Getting Changed Points ===================================================

        //=========================================== Google Native Ads ===================================================
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // This requests one unified native ad with default options. The loaded ad and any failure
        // code reach the empty callbacks above.
        adLoader.loadAd(new AdRequest.Builder().build());
        //=========================================== Google Native Ads ===================================================
    }

    //=========================================== Google Rewarded Ads ===================================================
    private void loadRewardedVideoAd() {
        // Requests the next rewarded video under the configured unit id. It is called at startup
        // and after every close, because each loaded rewarded video can be shown only once.
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_video_id), adRequest);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // This is the only place that turns the rewarded button back on once a video is ready to
        // show.
        watch_rewarded_video.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next video starts loading right after the user closes the current one.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The points update runs only when the SDK reports a reward, not merely when the video
        // opens or closes.
        Add_Rewarded_Video_Points();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onResume() {
        // The rewarded ad follows the activity's resume, pause and destroy so that playback state
        // and resources match the screen.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    /**
     * This queries users whose user_email child equals the signed-in user's email, reads once, and
     * hands the result to valueEventListener. It relies on databaseUsers having been set in
     * onCreate, because the listener writes through it.
     */
    private void Add_Rewarded_Video_Points(){
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();

        FirebaseDatabase.getInstance().getReference("users")
                .orderByChild("user_email").equalTo(user.getEmail())
                .addListenerForSingleValueEvent(valueEventListener);

    }
    //=========================================== Google Rewarded Ads ===================================================

    //=========================================== Google Rewarded Ads ===================================================
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The snapshot is re-checked against the current email even though the query already
            // filtered by it.
            String user_email =  mAuth.getCurrentUser().getEmail();
            for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                Users_Information users_information = userSnapshot.getValue(Users_Information.class);
                String user_email_check = users_information.getUser_email();
                String user_id = users_information.getUser_id();
                if(user_email.equals(user_email_check)) {
                    // The new total is the stored value plus 5; for example, 20 stored points
                    // become 25. The total is cached in the static field and also written back.
                    current_reward_points = users_information.getUser_reward_points()+5;
                    // The write goes to the child named by the record's own user_id field, not the
                    // snapshot key, so that field must equal the record's key under users.
                    databaseUsers.child(user_id).child("user_reward_points").setValue(current_reward_points);
                }
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };
    //=========================================== Google Rewarded Ads ===================================================

}
