package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.task.PreviewDownloadTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.MediaFileScanner;
import com.solrinia.utils.image.ImageLoader;
import com.solrinia.utils.image.ImageViewHelper;

import java.util.ArrayList;

/**
 * 查看图片的详情。
 */
public class ImageDetailFragment extends BaseFragment {

    private String imagePath = null;
    String localPath = null;
    ImageView imageView = null;
    ImageLoader imageLoader = null;

    private View rootView = null;

    private Handler handler = new ImageDetailFragmentHandler(this);

    /**
     * Factory method to generate a new instance of the fragment given an image path.
     * 
     * @param imagePath
     *            The image path to load
     * @return A new instance of ImageDetailFragment with the image path as argument
     */
    public static ImageDetailFragment newInstance(String imagePath) {

        // The path goes into the arguments so it survives the fragment being recreated; onCreate
        // reads it back.
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("extra_image_data", imagePath);
        f.setArguments(args);
        return f;
    }

    /**
     * Both directories are scanned up front; a DCIM match wins over a preview match, and the first
     * path containing hashStr is returned.
     */
    private static String findLocalFile(String hashStr) {

        ArrayList dcimMediaPaths = MediaFileScanner.getInstance().collectMediaPaths(
                SolriniaApplication.dcimPath);

        ArrayList previewMediaPaths = MediaFileScanner.getInstance().collectMediaPaths(
                SolriniaApplication.previewDir);

        if (dcimMediaPaths != null && dcimMediaPaths.size() > 0) {

            for (String path : (ArrayList<String>) dcimMediaPaths) {

                if (path.contains(hashStr)) {

                    return (String) dcimMediaPaths.get(dcimMediaPaths.indexOf(path));
                }
            }
        }

        if (previewMediaPaths != null && previewMediaPaths.size() > 0) {

            for (String path : (ArrayList<String>) previewMediaPaths) {

                if (path.contains(hashStr)) {

                    return (String) previewMediaPaths.get(previewMediaPaths.indexOf(path));
                }
            }
        }

        return null;
    }

    public final String getLocalPath() {
        return localPath;
    }

    /**
     * Populate image using the path from the arguments, use the convenience factory method
     * {@link ImageDetailFragment#newInstance(String)} to create this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Use the parent activity to load the image asynchronously into the ImageView (so a single
        // cache can be used over all pages in the ViewPager
        if (ImageDetailActivity.class.isInstance(getActivity())) {

            // Only inside ImageDetailActivity; elsewhere imageLoader stays null and nothing is
            // loaded.
            imageLoader = ((ImageDetailActivity) getActivity()).applyOrientation();

            try {
                Syncable syncable = SolriniaApplication.fileSynchronizer.getSyncable(imagePath);

                String fileName = UiHelper.getInstance().getFileName(imagePath);
                String hashStr = syncable.getHashString();
                String suffix = "." + AppUtils.getFileExtension(fileName);

                // Download target; for example, hash "ab12" and "x.jpg" give previewDir +
                // "/ab12.jpg". findLocalFile scans previewDir, so a finished download is found the
                // next time.
                String remotePath = SolriniaApplication.previewDir + "/" + syncable.getHashString()
                        + suffix;

                String findPath = findLocalFile(hashStr);

                if (findPath != null) {

                    this.localPath = findPath;
                    imageLoader.loadImage(findPath, imageView);

                } else {

                    // Registered before the task starts so its completion reaches handler;
                    // localPath stays null until then.
                    SolriniaApplication.syncCallback.registerHandler(imagePath, handler);
                    PreviewDownloadTask previewDownloadTask = new PreviewDownloadTask(imagePath,
                            remotePath, "");

                    ThreadPoolManager.getInstance().execute(previewDownloadTask);
                }
            } catch (YException e) {

                e.printStackTrace();
            }
        }

        // Pass clicks on the ImageView to the parent activity to handle
        if (View.OnClickListener.class.isInstance(getActivity())
                && AppUtils.isHoneycombOrLater() == true) {

            imageView.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    /**
     * Reads the image path from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        imagePath = getArguments() != null ? getArguments().getString("extra_image_data") : null;
    }

    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        return rootView;
    }

    /**
     * Lifecycle method called before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancels any pending load for this view and drops the bitmap so it is not held after
        // destruction.
        if (imageView != null) {
            ImageViewHelper.cancelWork(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
