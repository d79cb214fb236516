/*
 * Plays a video from the URL in the starting intent, with a MediaController for play and seek, and
 * starts playback as soon as the view is set up.
 */
package vn.peldarel.lichchieuphim;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import vn.peldarel.ncc.R;

/**
 * Plays the trailer at extra "url".
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		// The caller must supply the extra "url", because Uri.parse does not accept null.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}
}
