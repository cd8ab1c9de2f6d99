/*
 * Builds one gallery page from the arguments set in newInstance: onCreateView decodes the photo
 * from the app's assets, fills in the title and caption, and registers the photo for a context
 * menu. The caption's visibility is stored in the arguments bundle, so setCaptionVisible and any
 * later onCreateView agree on it. A failure to open the asset is reported through a StatusHelper,
 * either the one handed in or one made from the activity.
 */
package com.gartatix.fatimhalilintar.photo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A page of the gallery: the photo decoded from its asset, its title and its caption. A long press
 * on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private StatusHelper statusHelper;
    private TextView captionView;

    /**
     * The helper is kept in a plain field, not in the bundle, so a page the framework recreates on
     * its own has a null helper; onCreateView falls back for that case.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, StatusHelper statusHelper) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.statusHelper = statusHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        // try-with-resources closes the asset stream whether decoding succeeds or not; if the
        // asset can't be opened, the image stays empty and a message is shown instead of a crash.
        try (InputStream in = getActivity().getAssets().open(args.getString(ARG_ASSET_PATH))) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A page restored with its activity was handed no helper
            (statusHelper != null ? statusHelper : StatusHelper.from(getActivity())).show(R.string.photo_open_failed);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // There is no fade while the view is first built; the caption just takes the stored state.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so a page restored with its activity shows the same choice.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Before the view exists, only the stored choice changes, and the next onCreateView
        // applies it.
        if (captionView != null) {
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            // INVISIBLE rather than GONE keeps the caption's space, so the page layout doesn't
            // shift when it is toggled.
            captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
