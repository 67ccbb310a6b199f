/*
 * Plays back one video file and lets the user save it to the gallery, share it, or both. initData
 * builds an ExoPlayer for the path from the arguments and starts playback; onPause pauses it and
 * onDestroy releases it. Saving runs FileUtils2.saveToGallery on a worker thread while a loading
 * dialog shows, and the outcome comes back to resultHandler as a message code. In local-only mode
 * the save card is hidden, and sharing sends the original file without copying it.
 */
package com.elbetia.monitor.mvp.fragment;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elbetia.monitor.R;
import com.elbetia.monitor.utils.FileUtils2;
import com.elbetia.monitor.utils.ShareUtils;
import com.elbetia.monitor.utils.TimeUtils;

import java.io.File;
import java.io.IOException;

import dialog.LoadingDialog;

import app.filelist.BaseMvpFragment;

import app.log.ToastUtil;

import androidx.core.graphics.drawable.DrawableCompat;

public class VideoShareFragment extends BaseMvpFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.playerView)
    PlayerView mPlayerView;

    @BindView(R.id.cardview_save)
    CardView cardview_save;

    @BindView(R.id.seekbar_position)
    SeekBar mSeekbarTime;

    @BindView(R.id.cardview_share)
    CardView cardview_share;

    @BindView(R.id.text_start_position)
    TextView mStartTime;

    @BindView(R.id.text_end_position)
    TextView mEndTime;

    ExoPlayer player;
    LoadingDialog loadingDialog;
    /**
     * Read from the arguments in initData; when true, the save card is hidden and share skips the
     * gallery copy.
     */
    boolean localOnly = false;

    // what: -1 failed, 1 saved, 2 saved and to be shared
    Handler resultHandler = new Handler() {
        // The no-arg Handler uses the looper of the thread that built the fragment. The UI calls
        // here therefore rely on construction happening on the main thread. A result that arrives
        // after the fragment left its activity is dropped; otherwise the dialog is dismissed.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (!isAdded()) return;
            loadingDialog.dismiss();
            switch (msg.what) {
                case -1:
                    ToastUtil.showError("保存失败！");
                    break;
                case 1:
                    ToastUtil.showSuccess("保存成功！");
                    finishActivity();
                    break;
                case 2:
                    ShareUtils.shareFile(getContext(), new File(msg.obj.toString()));
                    break;
            }
        }
    };

    /**
     * Built with the no-arg constructor like resultHandler, so progressUpdater's view updates run
     * on the looper of the thread that created the fragment.
     */
    Handler progressHandler = new Handler();
    /**
     * Reposts itself every 100 ms while player is non-null. Each tick sets the seek bar and the
     * start label from player.getCurrentPosition() truncated to int.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                // The position is in milliseconds and is used directly as the seek bar progress;
                // for example, 90,500 ms sets progress 90500 and formats the start label from the
                // same value.
                int pos = (int) player.getCurrentPosition();
                mSeekbarTime.setProgress(pos);
                mStartTime.setText(TimeUtils.formatDuration(pos));
                progressHandler.postDelayed(progressUpdater, 100);
            }
        }
    };

    String videoPath;

    /**
     * videoPath and localOnly are kept in the arguments, so they survive recreation; initData
     * reads them back.
     */
    public static VideoShareFragment newInstance(String videoPath, boolean localOnly) {
        Bundle args = new Bundle();
        VideoShareFragment fragment = new VideoShareFragment();
        args.putString("videoPath", videoPath);
        args.putBoolean("localOnly", localOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_share;
    }

    @Override
    public void initViews() {
        // The dialog is made here because processVideo shows it and both resultHandler and
        // onDestroyView dismiss it.
        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void initData() {
        videoPath = getArguments().getString("videoPath");
        localOnly = getArguments().getBoolean("localOnly");
        toolbar.setTitle("保存与分享");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow ends the whole hosting activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(DrawableCompat.wrap(toolbar.getNavigationIcon()
                    .mutate()));
            DrawableCompat.setTint(toolbar.getNavigationIcon(),
                    Color.BLACK);
        }

        // The player exists only from here on; onPause and onDestroy call it without a null check,
        // so they assume initData has run.
        player = new ExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoPath));
        player.setMediaItem(mediaItem);
        mPlayerView.setPlayer(player);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        try {
            mmr.release();
        } catch (IOException ignored) {
        }
        // prepare starts loading the media, and setPlayWhenReady(true) makes playback begin on its
        // own once it is ready.
        player.prepare();
        player.setPlayWhenReady(true);
        // Tapping the player view toggles between play and pause, based on the player's current
        // state.
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        if (localOnly) {
            cardview_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @OnClick({R.id.cardview_save,R.id.cardview_share})
    public void onViewClicked(View view) {
        // Save always copies with code 1; share copies with code 2 unless localOnly is set, in
        // which case the file at videoPath is shared as is.
        switch (view.getId()) {
            case R.id.cardview_save:
                processVideo(1);
                break;
            case R.id.cardview_share:
                if (localOnly) {
                    ShareUtils.shareFile(getContext(), new File(videoPath));
                } else {
                    processVideo(2);
                }
                break;
        }
    }

    /**
     * On success, type becomes the message code: 1 shows a success toast and closes the activity,
     * and 2 shares the saved copy. An empty or null saved path sends -1 instead, whatever the
     * type. Example: share tapped with localOnly false calls processVideo(2); the returned path
     * goes in msg.obj, and case 2 shares that file, not videoPath.
     */
    private void processVideo(int type) {
        // The dialog is shown on the main thread before the worker starts, so it is already up
        // when any result arrives.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String savedPath = FileUtils2.saveToGallery(videoPath);
                Message msg = new Message();
                if (!TextUtils.isEmpty(savedPath)) {
                    msg.what = type;
                    msg.obj = savedPath;
                    resultHandler.sendMessage(msg);
                } else {
                    resultHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
