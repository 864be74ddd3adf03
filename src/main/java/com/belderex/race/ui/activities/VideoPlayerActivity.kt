/*
 * Plays a single video from a URL with ExoPlayer, streaming it progressively over HTTP. Callers
 * launch it through startThisActivity, which stores the URL under a private extra key. onCreate
 * builds the player and, when that key holds a URL, attaches the player to the layout's PlayerView
 * and starts playback. After that the lifecycle drives the player: resume plays, stop pauses and
 * destroy releases it. A landscape configuration hides the toolbar group.
 */
package com.belderex.race.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.belderex.race.R
import com.belderex.race.ui.base.BaseActivity

class VideoPlayerActivity : BaseActivity() {

    override val layoutRes: Int = R.layout.activity_video_player
    /**
     * Assigned at the start of onCreate, before any other callback here reads it.
     */
    private lateinit var exoPlayer: ExoPlayer

    companion object {

        private const val ARG_VIDEO_URL_TAG = "ARG_VIDEO_URL_TAG"

        fun startThisActivity(
            activity: Activity,
            url: String
        ) {
            ActivityCompat.startActivity(activity, Intent(activity, VideoPlayerActivity::class.java).apply {
                putExtra(ARG_VIDEO_URL_TAG, url)
            }, null)
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exoPlayer = SimpleExoPlayer.Builder(this).build()
        // If the extras or the URL are missing, the player exists but is never prepared or
        // attached, so nothing plays.
        intent.extras?.run {
            getString(ARG_VIDEO_URL_TAG)?.run {
                preparePlayer(this)
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val toolbarGroup = findViewById<Group>(R.id.toolbarGroup)
        // The framework only delivers this when the activity handles the configuration change
        // itself instead of being recreated.
        toolbarGroup.visibility = if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }

    private fun preparePlayer(videoURL: String) {
        val uri = Uri.parse(videoURL)
        // The argument is the user agent sent with each HTTP request.
        val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

        val playerView: PlayerView = findViewById(R.id.playerView)
        playerView.player = exoPlayer

        exoPlayer.prepare(mediaSource)
        // Playback starts as soon as enough media has buffered.
        exoPlayer.playWhenReady = true
    }

    override fun onResume() {
        super.onResume()
        exoPlayer.playWhenReady = true
        exoPlayer.playbackState
    }

    override fun onStop() {
        // Pausing here rather than in onPause keeps the video playing while the activity is
        // visible but not focused.
        exoPlayer.playWhenReady = false
        exoPlayer.playbackState
        super.onStop()
    }

    override fun onDestroy() {
        // Frees the player's resources. The player cannot be used after this call.
        exoPlayer.release()
        super.onDestroy()
    }

}
