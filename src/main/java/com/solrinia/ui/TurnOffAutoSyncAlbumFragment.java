/*
 * Shows when photos were last backed up and how many photo and video albums exist. It has a button
 * that opens a confirmation dialog to turn auto-sync off. The view is inflated once and kept in
 * fields. onDestroyView detaches it from its parent so the next onCreateView can return it again.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.AlbumInfo;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.ViewUtils;

import java.util.ArrayList;

public class TurnOffAutoSyncAlbumFragment extends BaseFragment implements View.OnClickListener {

	private View rootView = null;
	private TextView infoText = null;
	private Button turnOffButton = null;
	Button menuButton = null;
	/**
	 * Created once per fragment and shown under the tag "dialog" on each press of the turn-off
	 * button.
	 */
	private DialogFragment confirmDialog = new AutoSyncDialogFragment(this);

	@Override
	public void onClick(View view) {
		if (view.equals(turnOffButton)) {
			confirmDialog.show(getFragmentManager(), "dialog");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.autosync_album_off, container, false);
		}
		if (infoText == null) {
			infoText = (TextView) rootView.findViewById(R.id.tv_autosync_info);
		}
		if (turnOffButton == null) {
			turnOffButton = (Button) rootView.findViewById(R.id.btn_turnoff);
		}
		if (menuButton == null) {
        	menuButton = (Button)getActivity().findViewById(R.id.photo_menu_button);
        }
		// Falls back to the current time when no backup time is stored.
		String date = DateUtils.formatDate(UserConfig.getInstance().getLong("backuped_time", System.currentTimeMillis()), 
				"yyyy/MM/dd HH:mm");
		ArrayList<AlbumInfo> albums = DatabaseManager.getInstance().getAlbums();
		int photos = 0;
		int videos = 0;
		// A null or empty album list leaves both counts at zero.
		if (albums != null && albums.size() > 0) {
			for (AlbumInfo album : albums) {
				// Only names ending in .mp4 count as videos: albums a.mp4, b.jpg and c give one
				// video and two photos.
				if (album.getName().endsWith(".mp4")) {
					videos++;
				} else {
					photos++;
				}
			}
		}
		infoText.setText(SolriniaApplication.getActivity().getString(R.string.autosync_turnoff_on_date, 
				date, photos, videos));
		turnOffButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
	    ViewUtils.removeFromParent(rootView);
	    super.onDestroyView();
	}
}
