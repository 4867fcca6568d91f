package com.qualetra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.AdvertisementList;
import com.qualetra.model.AdvertisementResult;
import com.qualetra.model.StatusResponse;
import com.qualetra.model.UserDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoActivity extends AppCompatActivity implements VideoRendererEventListener {

    private static final String TAG = "ActivityStreaming";
    private long exitTime = 0;
    /**
     * Action of the broadcast sent on every tick of the ad countdown in videoPlay. countdownIntent
     * reuses one Intent with this action, and its 'countdown' extra (milliseconds left) is
     * overwritten before each send.
     */
    public static final String COUNTDOWN_BR = "com.profism.activities.countdown_br";
    Intent countdownIntent = new Intent(COUNTDOWN_BR);
    /**
     * This screen's own player, so another screen's destroy cannot release it.
     */
    public SimpleExoPlayer player;
    private SimpleExoPlayerView simpleExoPlayerView;
    private ProgressBar progressBar;
    /**
     * Filled from the Intent extras in onCreate. VideoURL is parsed as the main media URI, VideoId
     * and VideoType go into the requests, and Bought_by_me chooses between adVideo1 and adVideo.
     */
    String VideoURL,VideoPlay,VideoId,VideoType,Bought_by_me,PopImage;
    /**
     * Resume position in milliseconds, parsed from the 'duration' extra and passed to
     * player.seekTo in videoPlay1. A missing or non-numeric extra makes Long.parseLong throw in
     * onCreate, before any view or player is set up.
     */
    long VideoDuration;
    Long startPosition;
    SharedPreferences settings;
    /**
     * Holds the parsed reply of whichever count or played request answered last; each response
     * replaces it.
     */
    StatusResponse statusResponse;
    /**
     * Hold the 'firstCheck' preference as last read: isFirstCheck by the error and offline paths,
     * isFirstVideoCheck by the end-of-playback handlers. Both are copies, and the stored
     * preference is what decides each branch.
     */
    public boolean isFirstCheck,isFirstVideoCheck;
    long progress;
    /**
     * Ad length in milliseconds as an int, parsed from the same string as START_TIME_IN_MILLIS and
     * used as the total time of adCountDownTimer.
     */
    Integer Duration;
    private Button myButton;
    /**
     * tv shows the "Advertise Will Close In mm:ss" text while an ad runs and is hidden when
     * startTimer's countdown finishes.
     */
    private TextView tv,tvTitle;
    /**
     * Drives the on-screen ad text. It is separate from adCountDownTimer, which drives the
     * controller, the broadcasts and the handover to videoPlay1.
     */
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    /**
     * Static, so it keeps the last ad duration across instances of this screen. mTimeLeftInMillis
     * is assigned again in videoPlay before each startTimer, so the field initializer below is not
     * what the countdown uses.
     */
    private static long START_TIME_IN_MILLIS ;
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;

    /**
     * Last parsed advertisement reply. videoPlay and adVideo read only its first result, so a
     * successful reply must carry at least one.
     */
    AdvertisementList advertisementList;
    /**
     * Overlay image shown after playback ends in some cases. Tapping it hides it and calls
     * adVideo, which requests the ad again and replays through videoPlay.
     */
    ImageView imgClick;

    /**
     * Null until videoPlay queues an ad, and never set back to null afterwards. Once an ad has run
     * on this instance, every later videoPlay1 call skips its view count.
     */
    CountDownTimer adCountDownTimer = null;
    /**
     * The only player listener that should be attached. videoPlay and videoPlay1 remove the
     * previous one before storing and adding their own.
     */
    Player.EventListener playerListener;

    /**
     * The Intent must carry a numeric 'duration' and a non-null 'bought_by_me', or this method
     * throws before the player exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);


        tv= findViewById(R.id.tv);
        imgClick= findViewById(R.id.imgClick);
        // Keeps the display on and the window fullscreen while this screen is visible.
        // FLAG_TURN_SCREEN_ON also wakes the display when the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        VideoURL = getIntent().getStringExtra("video");
        VideoPlay = getIntent().getStringExtra("played");
        VideoId = getIntent().getStringExtra("video_id");
        VideoType = getIntent().getStringExtra("type");
        VideoDuration = Long.parseLong(getIntent().getStringExtra("duration"));
        Bought_by_me = getIntent().getStringExtra("bought_by_me");
        PopImage = getIntent().getStringExtra("pop_image");


        // Bought_by_me must be non-null. "yes" goes to adVideo1, which plays only the main video
        // from the resume position; any other value goes to adVideo, which plays the ad first.
        if (Bought_by_me.equals("yes")){

            adVideo1();

        }else {
            adVideo();
        }

        // The player is built after the advertisement request has been started. The response
        // callbacks go on to videoPlay or videoPlay1, which use both player and
        // simpleExoPlayerView, so those callbacks must run after onCreate returns.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection picks the video quality from the bandwidth the meter measures;
        // DefaultLoadControl keeps ExoPlayer's standard buffering sizes.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

        simpleExoPlayerView = new SimpleExoPlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);
        // Controls start enabled. adCountDownTimer turns them off on each tick of an ad and back
        // on when it finishes.
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setPlayer(player);


    }


    /**
     * Still requests the advertisement on the bought path, but plays the main video through
     * videoPlay1 whatever the reply says. Only a request failure or no network stops playback, and
     * these send the user to another screen instead.
     */
    private void  adVideo1(){


        // The request carries the user id, VideoId and VideoType.
        JSONObject request = new JSONObject();
        if (isNetworkConnected()) {
            try {
                // PrefUtils must hold at least one user. get(0) on an empty list throws, and the
                // catch below handles only JSONException.
                UserDetails user = PrefUtils.getUser(PlayVideoActivity.this).getUserDetailsArrayList().get(0);
                request.put("user_id", user.getId());
                request.put("video_id", VideoId);
                request.put("type",VideoType);


                Log.e("request", request.toString());
            } catch (JSONException e) {
            }

            // call() sends the JSON body to the ad endpoint. The outcome comes back through error
            // or response.
            new PostServiceCall("https://streaming.example/mob/advertisement1.php", request) {
                @Override
                public void error(String message) {
                    // The first failure while 'firstCheck' is still true opens
                    // TechnicalErrorActivity and clears the flag. Once it is false, failures open
                    // SplashActivity. The same key is cleared by offline handling and by the
                    // end-of-playback handlers, so whichever path runs first uses it up for the
                    // others.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = prefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent i= new Intent(PlayVideoActivity.this,TechnicalErrorActivity.class);
                        startActivity(i);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                        startActivity(i);
                    }

                }

                @Override
                public void response(String response) {
                    Log.e("response", response);
                    // Gson maps the reply onto AdvertisementList. The result is stored in the
                    // field even though this path does not play the ad.
                    advertisementList = new GsonBuilder().create().fromJson(response, AdvertisementList.class);

                    // videoPlay1 is called either way and never plays the ad, so no ad view is
                    // counted here.
                    if (advertisementList.getSuccess()){

                        videoPlay1();
                    }else {
                        videoPlay1();
                    }


                }
            }.call();
        } else {

            // Offline path: the same 'firstCheck' routing, with NoInternetActivity as the first
            // screen instead of TechnicalErrorActivity.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = prefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent i= new Intent(PlayVideoActivity.this,NoInternetActivity.class);
                startActivity(i);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                startActivity(i);
            }


        }

    }

    /**
     * Plays only the main video. It prepares a one-item source, replaces the player listener,
     * seeks to VideoDuration and starts playback. The ad countdown in videoPlay also ends here, so
     * a new source is prepared and any ad window queued by videoPlay leaves the player.
     */
    private void videoPlay1(){

        // Reports one view of VideoId to the web series count endpoint, unless videoPlay already
        // counted this playback before its ad.
        if (adCountDownTimer == null) {
            addCareerGuideVideoCount();
        }

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The user agent is built from the app and the given label. The bandwidth meter reports
        // transfer rates for this data source.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


        // A single-item list wrapped in a ConcatenatingMediaSource, so window 0 is the main video.
        final List<MediaSource> mediaSources = new ArrayList<>();
        mediaSources.add(
                new ExtractorMediaSource(Uri.parse(VideoURL), dataSourceFactory, extractorsFactory, null, null));

        final MediaSource mediaSource = new ConcatenatingMediaSource(
                mediaSources.toArray(new MediaSource[mediaSources.size()]));

        player.prepare(mediaSource);
        // Only the current playback's listener stays, so an end or an error is handled once.
        player.removeListener(playerListener);
        player.addListener(playerListener = new Player.EventListener() {
            // Set by the retry after an error, and cleared once playback is ready again.
            boolean retried;


            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                Log.v(TAG, "Listener-onTimelineChanged...");

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
                Log.e("state","Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:"+isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                Log.e("state", ""+playbackState);
                // The progress bar shows only while buffering
                // and is hidden in every other state.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);

                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                switch (playbackState) {
                    case Player.STATE_READY:
                        retried = false;
                        break;
                    case Player.STATE_ENDED:
                        try {
                            // Rewinds to window 0, position 0, which is the start of the main
                            // video, and pauses. A later play starts from the beginning, not from
                            // VideoDuration.
                            player.seekTo(0, 0);
                        } catch (Exception e) {

                        }
                        player.setPlayWhenReady(false);

                        // Reads 'firstCheck'. While it is still true, the overlay stays hidden and
                        // the flag is cleared. Once it is false, the overlay appears, and a tap
                        // hides it and calls adVideo, which leads back through videoPlay.
                        // videoPlay's handler does the opposite for the same flag value.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        isFirstVideoCheck = prefs.getBoolean("firstCheck", true);
                        if (isFirstVideoCheck) {

                            imgClick.setVisibility(View.GONE);


                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("firstCheck", false);
                            editor.apply();
                        } else {
                            imgClick.setVisibility(View.VISIBLE);
                            // A new click listener is set on each end of playback and replaces the
                            // one before it.
                            imgClick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imgClick.setVisibility(View.GONE);

                                    adVideo();

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v(TAG, "Listener-onPlayerError...");
                // prepare() with a single argument resets position and state in this ExoPlayer
                // version, so an error restarts the same source from its default start. A second
                // error before playback is ready again is taken as permanent and ends the retries.
                if (retried) {
                    return;
                }
                retried = true;
                player.stop();
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity() {
                Log.v(TAG, "Listener-onPositionDiscontinuity...");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.e("play back","Listener-onPlaybackParametersChanged...");
            }

        });

        // seekTo(long) moves within the current window, which is window 0 here. For example, a
        // VideoDuration of 90000 starts the video 1:30 in, and 0 starts it from the beginning.
        player.seekTo(VideoDuration);
        player.setPlayWhenReady(true); //run file/link when ready to play.
        // Registers this activity's VideoRendererEventListener callbacks. Of these, only
        // onVideoSizeChanged does more than nothing, and it only logs.
        player.setVideoDebugListener(this); //for listening to resolution change and  outputing the resolution




        // Losing focus releases this screen's player. After that, nothing can play on it until a
        // new instance is created in onCreate.
        simpleExoPlayerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus==false)

                    simpleExoPlayerView.getPlayer().release();
            }
        });
    }

    /**
     * During a normal finish this runs after onPause, so addVideoPlayed has already read the
     * position before the player is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        // Left timers would otherwise run on, prepare the released player and post requests.
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Video renderer callbacks that receive events through setVideoDebugListener. Every one of
     * them is empty except onVideoSizeChanged.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) { }

    @Override
    public void onVideoInputFormatChanged(Format format) { }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) { }

    /**
     * Logs the decoded width and height each time the video size changes.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) { }

    @Override
    public void onVideoDisabled(DecoderCounters counters) { }

    /**
     * Returns true whenever the system reports an active network, whatever its connection state. A
     * null ConnectivityManager would throw here.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Plays the main video, with the first advertisement in front of it when isAdVideo is true.
     * With an ad, it builds a two-window source, [ad, main], and starts two countdowns over the ad
     * duration. startTimer updates the text, and adCountDownTimer hides the controls, broadcasts
     * each tick, and calls videoPlay1 when it ends.
     */
    private void videoPlay(boolean isAdVideo){

        // Counts one view on every call, before the ad is decided. The later videoPlay1 call made
        // by the ad timer sees adCountDownTimer set and skips its own count.
        addCareerGuideVideoCount();

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        final List<MediaSource> mediaSources = new ArrayList<>();


        if (isAdVideo) {
            // The ad URI is the service base joined with the first result's video path. It
            // requires a non-empty result list, since get(0) throws otherwise.
            mediaSources.add(new ExtractorMediaSource(
                    Uri.parse("https://streaming.example/" + advertisementList.getAdvertisementResults().get(0).getVideo()),
                    dataSourceFactory, extractorsFactory, null, null));


            // The duration string is taken as milliseconds, because both countdowns pass it to
            // CountDownTimer. Long.parseLong and Integer.valueOf below both throw
            // NumberFormatException on a non-numeric value, and Integer.valueOf also throws above
            // Integer.MAX_VALUE.
            START_TIME_IN_MILLIS = Long.parseLong(advertisementList.getAdvertisementResults().get(0).getDuration());
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            tv.setVisibility(View.VISIBLE);
            // startTimer reads mTimeLeftInMillis, so it must be set, as on the line above, before
            // this call.
            startTimer();

            Duration = Integer.valueOf(advertisementList.getAdvertisementResults().get(0).getDuration());
            // Controls stay hidden while the advertisement runs
            adCountDownTimer = new CountDownTimer(Duration, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    Log.i(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);
                    countdownIntent.putExtra("countdown", millisUntilFinished);
                    sendBroadcast(countdownIntent);
                    simpleExoPlayerView.setUseController(false);
                }

                @Override
                public void onFinish() {
                    simpleExoPlayerView.setUseController(true);

                    mediaSources.add(
                            new ExtractorMediaSource(Uri.parse(VideoURL), dataSourceFactory, extractorsFactory, null, null));

                    videoPlay1();


                }
            };

            // Runs in parallel with mCountDownTimer, and the two start back to back from the same
            // duration.
            adCountDownTimer.start();
        }

        // The main video is always the last window: index 1 after an ad, index 0 without one.
        mediaSources.add(
                new ExtractorMediaSource(Uri.parse(VideoURL), dataSourceFactory, extractorsFactory, null, null));
        final MediaSource mediaSource = new ConcatenatingMediaSource(
                mediaSources.toArray(new MediaSource[mediaSources.size()]));

        // Preparing a new source here replaces whatever videoPlay1 or an earlier call had loaded.
        player.prepare(mediaSource);
        // Only the current playback's listener stays, so an end or an error is handled once.
        player.removeListener(playerListener);
        player.addListener(playerListener = new Player.EventListener() {
            // Set by the retry after an error, and cleared once playback is ready again.
            boolean retried;


            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                Log.v(TAG, "Listener-onTimelineChanged...");

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
                Log.e("state", "Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                Log.e("state", "" + playbackState);

                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);

                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                switch (playbackState) {
                    case Player.STATE_READY:
                        retried = false;
                        break;
                    case Player.STATE_ENDED:
                        try {
                            // Moves to window 1, which is the main video when an ad was queued, at
                            // position 0, and pauses. Without an ad there is only window 0, and
                            // the catch absorbs whatever that seek throws.
                            player.seekTo(1, 0);
                        } catch (Exception e) {

                        }
                        player.setPlayWhenReady(false);
                        // Reverse of videoPlay1's handler. While 'firstCheck' is still true, the
                        // overlay is shown with a tap that calls adVideo, and the flag is cleared.
                        // Once it is false, the overlay stays hidden.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        isFirstVideoCheck = prefs.getBoolean("firstCheck", true);
                        if (isFirstVideoCheck) {

                            imgClick.setVisibility(View.VISIBLE);
                            imgClick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imgClick.setVisibility(View.GONE);
                                    adVideo();

                                }
                            });



                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("firstCheck", false);
                            editor.apply();
                        } else {
                            imgClick.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v(TAG, "Listener-onPlayerError...");
                // Same recovery as in videoPlay1, with the same one retry until playback is ready:
                // the full concatenated source, ad included if queued, is prepared again from its
                // start.
                if (retried) {
                    return;
                }
                retried = true;
                player.stop();
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);

            }

            @Override
            public void onPositionDiscontinuity() {
                Log.v(TAG, "Listener-onPositionDiscontinuity...");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.e("play back", "Listener-onPlaybackParametersChanged...");

            }

        });
        // Starts at the beginning of the first window: the ad when one is queued, otherwise the
        // main video from 0, not from VideoDuration.
        player.seekTo(0);
        player.setPlayWhenReady(true); //run file/link when ready to play.
        player.setVideoDebugListener(this); //for listening to resolution change and  outputing the resolution


        // Same release on focus loss as in videoPlay1. Setting a listener again replaces the
        // earlier one on the view.
        simpleExoPlayerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == false)

                    simpleExoPlayerView.getPlayer().release();
            }
        });


    }

    /**
     * Counts mTimeLeftInMillis down in one-second steps. It writes each remaining value back to
     * mTimeLeftInMillis and refreshes tv, and when the count finishes it hides tv. Each call makes
     * a new timer and overwrites mCountDownTimer, so onDestroy cancels only the timer stored last.
     */
    private void startTimer() {
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                tv.setVisibility(View.INVISIBLE);


            }
        }.start();

        mTimerRunning = true;
    }

    /**
     * Splits whole seconds into minutes and seconds. For example, 75400 ms gives 75 s, so minutes
     * 1 and seconds 15, shown as 01:15. Minutes are not capped, so 3600000 ms shows 60:00.
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        tv.setText("Advertise Will Close In " + timeLeftFormatted);
    }

    /**
     * Sends the same request as adVideo1, but here the reply decides playback. On success it
     * counts an ad view for the first result and plays the ad, then the video. On failure it plays
     * the video alone through videoPlay(false), which starts at 0 rather than at VideoDuration.
     */
    private void adVideo(){
        JSONObject request = new JSONObject();
        if (isNetworkConnected()) {
            try {
                UserDetails user = PrefUtils.getUser(PlayVideoActivity.this).getUserDetailsArrayList().get(0);
                request.put("user_id", user.getId());
                request.put("video_id", VideoId);
                request.put("type",VideoType);


                Log.e("request", request.toString());
            } catch (JSONException e) {
            }

            // The ad reply arrives in response. Transport failures go to error, which uses the
            // shared 'firstCheck' routing.
            new PostServiceCall("https://streaming.example/mob/advertisement1.php", request) {
                @Override
                public void error(String message) {
                    // Same routing as in adVideo1: TechnicalErrorActivity while 'firstCheck' is
                    // true, which also clears it, and SplashActivity afterwards.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = prefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent i= new Intent(PlayVideoActivity.this,TechnicalErrorActivity.class);
                        startActivity(i);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                        startActivity(i);
                    }

                }

                @Override
                public void response(String response) {
                    Log.e("response", response);
                    advertisementList = new GsonBuilder().create().fromJson(response, AdvertisementList.class);

                    if (advertisementList.getSuccess()) {

                        // The ad view is posted before playback starts, using the first result's
                        // id. videoPlay then reads the same first result for the URI and duration.
                        addAdvertisementVideoCount(advertisementList.getAdvertisementResults().get(0).getId());
                        videoPlay(true);
                    } else {
                        videoPlay(false);
                    }


                }
            }.call();
        } else {

            // Offline: nothing plays, and the user is routed to NoInternetActivity or
            // SplashActivity depending on 'firstCheck'.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = prefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent i= new Intent(PlayVideoActivity.this,NoInternetActivity.class);
                startActivity(i);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                startActivity(i);
            }


        }

    }

    /**
     * Posts one view of VideoId, sent as 'web_series_video_id', to the count endpoint. The reply
     * only replaces statusResponse. Offline, this navigates away through the same 'firstCheck'
     * routing as the playback requests.
     */
    private void addCareerGuideVideoCount(){
        if (isNetworkConnected()) {
            JSONObject request = new JSONObject();
            try {
                // Needs at least one stored user, like every request built in this class.
                UserDetails user = PrefUtils.getUser(PlayVideoActivity.this).getUserDetailsArrayList().get(0);
                request.put("user_id", user.getId());
                request.put("web_series_video_id", VideoId);

                Log.e("request", request.toString());
            } catch (JSONException e) {
            }
            new PostServiceCall("https://streaming.example/mob/webseries_video_count.php", request) {
                @Override
                public void error(String message) {
                    // A failed count uses the same routing as a failed playback request, so it can
                    // send the user to another screen while the video plays.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = prefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent i= new Intent(PlayVideoActivity.this,TechnicalErrorActivity.class);
                        startActivity(i);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                        startActivity(i);
                    }
                }

                @Override
                public void response(String response) {
                    Log.e("response", response);
                    statusResponse = new GsonBuilder().create().fromJson(response, StatusResponse.class);

                }
            }.call();
        } else {

            // Offline branch of the view count, with the NoInternetActivity or SplashActivity
            // choice.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = prefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent i= new Intent(PlayVideoActivity.this,NoInternetActivity.class);
                startActivity(i);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                startActivity(i);
            }


        }
    }

    /**
     * Posts one view of advertisementId, sent as 'ad_id'. adVideo calls it only when the ad reply
     * reports success.
     */
    private void addAdvertisementVideoCount(String advertisementId){
        if (isNetworkConnected()) {
            JSONObject request = new JSONObject();
            try {
                UserDetails user = PrefUtils.getUser(PlayVideoActivity.this).getUserDetailsArrayList().get(0);
                request.put("user_id", user.getId());
                request.put("ad_id", advertisementId);

                Log.e("request", request.toString());
            } catch (JSONException e) {
            }
            new PostServiceCall("https://streaming.example/mob/adv_video_count.php", request) {
                @Override
                public void error(String message) {
                    // Same 'firstCheck' routing on failure as the other requests.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = prefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent i= new Intent(PlayVideoActivity.this,TechnicalErrorActivity.class);
                        startActivity(i);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                        startActivity(i);
                    }
                }

                @Override
                public void response(String response) {
                    Log.e("response", response);
                    statusResponse = new GsonBuilder().create().fromJson(response, StatusResponse.class);

                }
            }.call();
        } else {

            // Offline branch, with the same routing as the other requests.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = prefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent i= new Intent(PlayVideoActivity.this,NoInternetActivity.class);
                startActivity(i);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                startActivity(i);
            }


        }
    }

    /**
     * Reports the stop position on every pause, so leaving the screen and coming back sends a new
     * report each time. The position is read before super.onPause().
     */
    @Override
    protected void onPause() {
        addVideoPlayed();
        super.onPause();
    }
    /**
     * Sends the player position in milliseconds under 'duration', together with the user id,
     * VideoId and VideoType. 'duration' is also the extra that onCreate parses into VideoDuration,
     * the point videoPlay1 resumes from. Offline, nothing is sent and the usual 'firstCheck'
     * routing runs.
     */
    private void addVideoPlayed(){
        if (isNetworkConnected()) {
            JSONObject request = new JSONObject();
            // The position is measured within the current window. While an ad is playing, this is
            // the position in the ad, not in the main video.
            progress = player.getCurrentPosition();
            player.seekTo(progress);
            try {
                UserDetails user = PrefUtils.getUser(PlayVideoActivity.this).getUserDetailsArrayList().get(0);
                request.put("user_id", user.getId());
                request.put("video_id", VideoId);
                request.put("duration", progress);
                request.put("type", VideoType);


                Log.e("request", request.toString());
            } catch (JSONException e) {
            }
            // The reply only replaces statusResponse. A failure routes through 'firstCheck' like
            // the other requests.
            new PostServiceCall("https://streaming.example/mob/add_video_played.php", request) {
                @Override
                public void error(String message) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = prefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent i= new Intent(PlayVideoActivity.this,TechnicalErrorActivity.class);
                        startActivity(i);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                        startActivity(i);
                    }

                }

                @Override
                public void response(String response) {
                    Log.e("response", response);
                    statusResponse = new GsonBuilder().create().fromJson(response, StatusResponse.class);

                }
            }.call();
        } else {

            // Offline pause: no position is sent, and the screen shown depends on whether
            // 'firstCheck' is still true.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = prefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent i= new Intent(PlayVideoActivity.this,NoInternetActivity.class);
                startActivity(i);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent i= new Intent(PlayVideoActivity.this,SplashActivity.class);
                startActivity(i);
            }


        }

    }
}
