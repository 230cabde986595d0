package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.utils.image.ImageCache;
import com.solrinia.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 显示图片资源列表的Fragment页面.
 */
public class ImageGridFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    int thumbWidth = 0;
    int spacing = 0;

    ImageLoader imageLoader = null;
    ImageGridAdapter adapter = null;
    private View rootView = null;
    private Button backButton = null;
    private Button homeButton = null;

    private ArrayList imagePaths = null;
    private ArrayList syncables = new ArrayList();

    public ImageGridFragment() {
    }

    /**
     * A null path stops the scan and returns false, so no adapter is made, but items added before
     * it stay in syncables. Paths without a syncable are skipped, so syncables can be shorter than
     * imagePaths.
     */
    private boolean loadSyncables(ArrayList imagePaths) {

        try {

            for (String path : (ArrayList<String>) imagePaths) {

                if (path == null) {

                    return false;
                }

                Syncable syncable = SolriniaApplication.fileSynchronizer.getSyncable(path);
                if (syncable != null) {

                    syncables.add(new FileItem(syncable));
                }
            }

            return true;

        } catch (YException e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * OnClickListener
     * 
     * @param v
     *            View to that was clicked.
     */
    @Override
    public void onClick(View v) {

        BaseActivity activity = null;

        switch (v.getId()) {

            case R.id.image_grid_back_btn:
                getActivity().finish();
                break;
            case R.id.image_grid_home_btn:
                // Returns to the activity that ImageDetailActivity pushed before opening this
                // grid, starting it again without extras.
                activity = PageStacks.getInstance().popActivity();
                if (activity != null) {

                    FragmentNavigator.getInstance().startActivityMaybeFinish(getActivity(),
                            activity.getClass(), true, null);
                }

                break;
        }
    }

    /**
     * Sets up the thumbnail loader and the adapter for the image list passed in the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        thumbWidth = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        spacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        // Thumbnails use their own "thumbs" cache, separate from the detail pages' "images" cache,
        // and are decoded at thumbWidth.
        ImageCache imageCache = new ImageCache(getActivity(), "thumbs");
        imageCache.open();

        imageLoader = new ImageLoader(getActivity(), thumbWidth);
        imageLoader.initialize();
        imageLoader.attach(getActivity().getSupportFragmentManager(), imageCache);

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        // Requires "image_list" in the intent extras.
        imagePaths = extras.getStringArrayList("image_list");

        if (loadSyncables(imagePaths)) {
            adapter = new ImageGridAdapter(this, getActivity(), syncables);
        }
    }

    /**
     * Inflates the grid of thumbnails and the top buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);

        GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new ImageGridScrollListener(this));

        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ImageGridLayoutListener(this, gridView));

        backButton = (Button) rootView.findViewById(R.id.image_grid_back_btn);
        backButton.setOnClickListener(this);
        homeButton = (Button) rootView.findViewById(R.id.image_grid_home_btn);
        homeButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Lifecycle method called before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        imageLoader.close();
    }

    /**
     * AdapterView.OnItemClickListener
     * 
     * @param parent
     *            The AdapterView where the click happened
     * @param v
     *            The view within the AdapterView that was clicked
     * @param position
     *            The position of the view in the adapter
     * @param id
     *            The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        if (this.imagePaths != null) {

            // position indexes syncables, the list the grid shows.
            final String path = ((FileItem) syncables.get(position)).getFsFile().getPath();

            Bundle args = new Bundle();
            // The full list plus the clicked path let ImageDetailActivity open on the matching
            // page.
            args.putStringArrayList("image_list", imagePaths);
            args.putString("remote_path", path);
            FragmentNavigator.getInstance().startActivityMaybeFinish(getActivity(),
                    ImageDetailActivity.class, true, args);
        }
    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        imageLoader.setExitTasksEarly(false);
        // Work pauses and the cache is flushed while hidden; onResume resumes the work and
        // redraws.
        imageLoader.setPauseWork(true);
        imageLoader.flushCache();
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        imageLoader.setPauseWork(false);
        // The adapter exists only when loadSyncables returned true.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
