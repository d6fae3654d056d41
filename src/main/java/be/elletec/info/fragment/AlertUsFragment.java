/*
 * Builds a form that sends an alert by email. The user picks an alert type (and a traffic subtype
 * for traffic alerts), writes a message, may add a phone number and locality, and may attach up to
 * three photos and one video, taken with the camera or picked from storage. Media come back from
 * the camera or picker activities through onActivityResult into mCurrentMediaItems, a list shared
 * with the preview adapter and the upload loader. On send, the message is checked, the media are
 * uploaded by a loader, and its URL list is appended to the body of a mailto intent addressed by
 * the selected alert type. The captured-image URI and the media list are kept in the saved
 * instance state.
 */
package be.elletec.info.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.elletec.info.R;
import be.elletec.info.adapter.PreviewAdapter;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.loader.UploadMediaLoader;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MediaItem;
import be.elletec.info.model.MediaType;
import be.elletec.info.util.ImageNormalizationService;
import be.elletec.info.widget.ProgressBarAnimation;

import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_OK;

public class AlertUsFragment extends BaseFragment implements PreviewAdapter.PreviewListener, UploadMediaLoader.Listener {


    /**
     * Per-type caps, checked in the two media dialogs; their sum (4) is the overall cap checked by
     * both media buttons.
     */
    private final static int MAX_VIDEO_ITEMS = 1;
    private final static int MAX_PHOTO_ITEMS = 3;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide which media dialog
     * to open once access is granted.
     */
    private final static int PERMISSION_REQUEST_TAKE = 12;
    private final static int PERMISSION_REQUEST_PICK = 13;
    /**
     * Activity request codes, matched in onActivityResult to decide the media type and where the
     * result URI is read from.
     */
    private final static int REQUEST_IMAGE_CAPTURE = 1;
    private final static int REQUEST_VIDEO_CAPTURE = 2;
    private final static int REQUEST_IMAGE_CHOOSE = 3;
    private final static int REQUEST_VIDEO_CHOOSE = 4;
    /**
     * Loader id; onLoadFinished destroys this loader, so each later send builds a new upload
     * instead of reusing the old result.
     */
    private final static int UPLOAD_MEDIA_LOADER_ID = 0;
    public final static String URI_EXTRA = "URI_EXTRA";
    private static final String EXTRA_CURRENT_CAPTURED_IMAGE_URI = "EXTRA_CURRENT_CAPTURED_IMAGE_URI";

    /**
     * MediaStore entry created before the camera is launched; onActivityResult reads the photo
     * from this field, not from the result intent, so it is saved in the instance state to survive
     * recreation while the camera is open.
     */
    private Uri mCurrentCapturedImageUri;

    private ViewHolder mViewHolder;
    private PreviewAdapter mPreviewAdapter;
    /**
     * Lets the max-media hint appear at most once per fragment instance; it is not saved, so a
     * recreated fragment may show it again.
     */
    private boolean maxMediaDialogBeenShown = false;

    /**
     * Shared media list: onActivityResult appends, onPreviewClicked removes, the upload loader
     * receives it at creation and onSaveInstanceState copies it.
     */
    private List<MediaItem> mCurrentMediaItems = new ArrayList<>();

    private View.OnClickListener mOnTakeMediaButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks once the combined cap is reached, e.g. 3 photos + 1 video = 4; per-type
            // limits are checked later in the dialog.
            if (mCurrentMediaItems.size() == (MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS)) {
                Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_media, MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS, MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS), Toast.LENGTH_SHORT).show();
            } else {
                // From API 23 both storage permissions must be granted at runtime; if either is
                // missing both are requested and the dialog opens from onRequestPermissionsResult
                // instead. Older versions go straight to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_TAKE);
                } else {
                    showTakeMediaDialog();
                }
            }
        }
    };

    private View.OnClickListener mOnChooseMediaButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same checks as the take button, but under the pick request code and leading to the
            // chooser dialog.
            if (mCurrentMediaItems.size() == (MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS)) {
                Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_media, MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS, MAX_PHOTO_ITEMS + MAX_VIDEO_ITEMS), Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_PICK);
                } else {
                    showChooseMediaDialog();
                }
            }
        }
    };

    private View.OnClickListener mOnPhoneContainerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping anywhere on the row forwards focus to the field and raises the keyboard.
            focusEditText(mViewHolder.phone);
        }
    };

    private View.OnClickListener mOnLocalityContainerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            focusEditText(mViewHolder.locality);
        }
    };

    private View.OnClickListener mOnSendButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless checkData accepts the message.
            if (checkData()) {
                if (mCurrentMediaItems != null) {
                    showLinearProgress();
                    // Shows the progress bar, then starts the upload; sendMail runs from
                    // onLoadFinished once the URLs are ready.
                    getLoaderManager().initLoader(UPLOAD_MEDIA_LOADER_ID, null, mUploadMediaLoaderCallbacks);
                } else {
                    sendMail(null);
                }
            }
        }
    };

    private AdapterView.OnItemSelectedListener mOnAlertTypeSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Spinner position i maps to AlertType.values()[i] because getAlertTypesAdapter adds
            // titles in declaration order; the traffic subtype spinner is visible only for TRAFIC.
            if (AlertType.values()[position] == AlertType.TRAFIC) {
                mViewHolder.traficAlertTypes.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.traficAlertTypes.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public static AlertUsFragment newInstance() {
        return new AlertUsFragment();
    }

    /**
     * Upload callbacks: the loader receives the current media list and this fragment as its
     * progress listener, and its result is the list of uploaded media URLs.
     */
    private LoaderManager.LoaderCallbacks<List<String>> mUploadMediaLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<String>>() {
        @Override
        public Loader<List<String>> onCreateLoader(int id, Bundle args) {
            return new UploadMediaLoader(getActivity(), mCurrentMediaItems, AlertUsFragment.this, getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<String>> loader, List<String> mediaUrl) {
            // Destroying the loader first means the next initLoader with the same id creates a new
            // upload rather than redelivering this result.
            getLoaderManager().destroyLoader(UPLOAD_MEDIA_LOADER_ID);
            dismissLinearProgress();
            sendMail(mediaUrl);
        }

        @Override
        public void onLoaderReset(Loader<List<String>> loader) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and caches its views; listeners and adapters are attached later in
        // onActivityCreated, which depends on mViewHolder being filled here.
        View view = inflater.inflate(R.layout.alert_us_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.alertTypes = view.findViewById(R.id.alert_types);
        mViewHolder.message = view.findViewById(R.id.message);
        mViewHolder.takeMediaButton = view.findViewById(R.id.take_media_button);
        mViewHolder.chooseMediaButton = view.findViewById(R.id.choose_media_button);
        mViewHolder.traficAlertTypes = view.findViewById(R.id.trafic_alert_types);
        mViewHolder.sendButton = view.findViewById(R.id.send_button);
        mViewHolder.phone = view.findViewById(R.id.phone_field);
        mViewHolder.locality = view.findViewById(R.id.locality_field);
        mViewHolder.phoneContainer = view.findViewById(R.id.phone_container);
        mViewHolder.localityContainer = view.findViewById(R.id.locality_container);
        mViewHolder.previews = view.findViewById(R.id.previews);
        mViewHolder.progressBar = view.findViewById(R.id.progress);
        mViewHolder.maxMedia = view.findViewById(R.id.max_media_message);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Wires listeners and adapters onto the views cached in onCreateView, then restores any
        // saved state.
        super.onActivityCreated(savedInstanceState);
        mViewHolder.takeMediaButton.setOnClickListener(mOnTakeMediaButtonClick);
        mViewHolder.chooseMediaButton.setOnClickListener(mOnChooseMediaButtonClick);
        mViewHolder.sendButton.setOnClickListener(mOnSendButtonClick);
        mViewHolder.alertTypes.setAdapter(getAlertTypesAdapter());
        mViewHolder.alertTypes.setOnItemSelectedListener(mOnAlertTypeSelected);
        mViewHolder.traficAlertTypes.setAdapter(getTrafficAlertTypesAdapter());

        mViewHolder.phoneContainer.setOnClickListener(mOnPhoneContainerClickListener);
        mViewHolder.localityContainer.setOnClickListener(mOnLocalityContainerClickListener);

        mPreviewAdapter = new PreviewAdapter();
        mPreviewAdapter.setListener(this);
        mViewHolder.previews.setAdapter(mPreviewAdapter);
        // Previews scroll horizontally in one row.
        mViewHolder.previews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Both drawables are tinted so the bar has the same color in indeterminate and determinate
        // mode.
        mViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN);
        mViewHolder.progressBar.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN);

        // On recreation the list is replaced by the saved copy and pushed to the previews; the
        // captured URI is restored so a pending camera result can still be read.
        if (savedInstanceState != null) {
            mCurrentCapturedImageUri = savedInstanceState.getParcelable(EXTRA_CURRENT_CAPTURED_IMAGE_URI);
            mCurrentMediaItems = savedInstanceState.getParcelableArrayList(URI_EXTRA);
            mPreviewAdapter.setItems(mCurrentMediaItems);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the screen on every start, with the same labels sent to both helpers.
        GTMHelper.openScreen(getActivity(), "alerteznous", "homepage", null);
        LotameManager.getInstance().openScreen(getActivity(), "alerteznous", "homepage", null);
    }

    private ArrayAdapter<String> getAlertTypesAdapter() {
        // Titles are added in AlertType declaration order, which mOnAlertTypeSelected and sendMail
        // rely on to map a spinner position back to a constant.
        List<String> items = new ArrayList<>();
        for (AlertType alertType : AlertType.values()) {
            items.add(getString(alertType.getTitle()));
        }

        // The closed spinner and its dropdown rows use different layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.alert_type_selected_item, items);
        adapter.setDropDownViewResource(R.layout.alert_type_item);
        return adapter;
    }

    private ArrayAdapter<String> getTrafficAlertTypesAdapter() {
        // Same scheme for traffic subtypes; sendMail maps the selected position back through
        // TraficAlertType.values().
        List<String> items = new ArrayList<>();
        for (TraficAlertType alertType : TraficAlertType.values()) {
            items.add(getString(alertType.getTitle()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.alert_type_selected_item, items);
        adapter.setDropDownViewResource(R.layout.alert_type_item);
        return adapter;
    }

    /**
     * @return if the list already holds the maximum number of videos
     */
    private boolean hasMaximumNumbersOfVideos() {
        // Counts VIDEO items and is true only when the count equals the cap; with a cap of 1, a
        // single video already blocks another.
        int i = 0;
        for (MediaItem item : mCurrentMediaItems) {
            if (item.getMediaType() == MediaType.VIDEO) {
                i++;
            }
        }

        return i == MAX_VIDEO_ITEMS;
    }

    /**
     * @return if the list already holds the maximum number of photos
     */
    private boolean hasMaximumNumbersOfPhotos() {
        // Counts PICTURE items, e.g. 2 photos + 1 video gives 2, which is below 3, so another
        // photo is allowed.
        int i = 0;
        for (MediaItem item : mCurrentMediaItems) {
            if (item.getMediaType() == MediaType.PICTURE) {
                i++;
            }
        }

        return i == MAX_PHOTO_ITEMS;
    }

    @Override
    public void onProgressUpdate(long progress) {
        // Called by the upload loader; the holder is null after onDestroyView, so progress
        // arriving after the view is gone is ignored. Each update animates from the bar's current
        // value to the new one over 1000 ms.
        if (mViewHolder != null) {
            ProgressBarAnimation anim = new ProgressBarAnimation(mViewHolder.progressBar, mViewHolder.progressBar.getProgress(),
                    progress);
            anim.setDuration(1000);
            mViewHolder.progressBar.startAnimation(anim);
        }
    }

    private void focusEditText(final EditText editText) {
        // Makes the field focusable by touch so requestFocus succeeds, then asks for the soft
        // keyboard implicitly if the service is available.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Opens a dialog only when exactly two results arrive and both are granted; a denial, or
        // an empty result array from a cancelled request, does nothing.
        if ((requestCode == PERMISSION_REQUEST_PICK || requestCode == PERMISSION_REQUEST_TAKE)
                && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_REQUEST_PICK) {
                showChooseMediaDialog();
            } else {
                showTakeMediaDialog();
            }
        }
    }

    /**
     * 1 - take a photo
     * 2 - take a video
     */
    private void showTakeMediaDialog() {
        // Plain dialog holding a two-row list: position 0 captures a photo, position 1 records a
        // video.
        final Dialog dialog = new Dialog(getActivity());
        ListView modeList = new ListView(getActivity());
        List<String> list = new ArrayList<>();
        list.add("Prendre une photo");
        list.add("Prendre une vidéo");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                list);
        modeList.setAdapter(arrayAdapter);

        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long rowId) {

                if (position == 0) {
                    // Per-type cap check; the buttons only checked the combined total.
                    if (hasMaximumNumbersOfPhotos()) {
                        Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_photo, MAX_PHOTO_ITEMS, MAX_PHOTO_ITEMS), Toast.LENGTH_SHORT).show();
                    } else {
                        // mCurrentCapturedImageUri is assigned before the camera starts because
                        // onActivityResult reads the photo from that field.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The camera writes the picture to a new MediaStore entry created here
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));
                        try {
                            mCurrentCapturedImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentCapturedImageUri);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                        } catch (UnsupportedOperationException e) {

                        }
                    }
                } else if (position == 1) {
                    if (hasMaximumNumbersOfVideos()) {
                        Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_video, MAX_VIDEO_ITEMS, MAX_VIDEO_ITEMS), Toast.LENGTH_SHORT).show();
                    } else {
                        // No output URI is given for video; the recorded video's URI is read from
                        // the result intent's data.
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
                    }
                }

                // The dialog closes after any row tap, including when a cap toast is shown instead
                // of launching.
                dialog.dismiss();
            }
        });

        dialog.setContentView(modeList);
        dialog.setTitle("Choisissez");
        dialog.show();
    }

    /**
     * 3 - choose an image
     * 4 - choose a video
     */
    private void showChooseMediaDialog() {
        // Same dialog layout as the take dialog, but both rows open a content picker.
        final Dialog dialog = new Dialog(getActivity());
        ListView modeList = new ListView(getActivity());
        List<String> list = new ArrayList<>();
        list.add("Choisir une photo");
        list.add("Choisir une vidéo");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                list);
        modeList.setAdapter(arrayAdapter);

        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long rowId) {

                if (position == 0) {
                    if (hasMaximumNumbersOfPhotos()) {
                        Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_photo, MAX_PHOTO_ITEMS, MAX_PHOTO_ITEMS), Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_GET_CONTENT filtered by MIME type; the chosen item's URI comes
                        // back in the result intent's data.
                        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                        pickPhoto.setType("image/*");
                        startActivityForResult(pickPhoto, REQUEST_IMAGE_CHOOSE);
                    }
                } else if (position == 1) {
                    if (hasMaximumNumbersOfVideos()) {
                        Toast.makeText(getContext(), getContext().getResources().getQuantityString(R.plurals.alert_us_max_video, MAX_VIDEO_ITEMS, MAX_VIDEO_ITEMS), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent pickVideo = new Intent(Intent.ACTION_GET_CONTENT);
                        pickVideo.setType("video/*");
                        startActivityForResult(pickVideo, REQUEST_VIDEO_CHOOSE);
                    }
                }

                dialog.dismiss();
            }
        });

        dialog.setContentView(modeList);
        dialog.setTitle("Choisissez");
        dialog.show();
    }

    private void showLinearProgress() {
        mViewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    private void dismissLinearProgress() {
        mViewHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled captures and picks change nothing.
        if (resultCode == RESULT_OK) {
            MediaItem item = null;

            // Picked items and recorded video take their URI from the result intent; captured
            // photos use the URI stored before launch. An unmatched request code leaves item null.
            switch (requestCode) {
                case REQUEST_IMAGE_CHOOSE: {
                    item = new MediaItem(MediaType.PICTURE, data.getData());
                    break;
                }
                case REQUEST_VIDEO_CHOOSE:
                    item = new MediaItem(MediaType.VIDEO, data.getData());
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    if (mCurrentCapturedImageUri != null) {

                        // The item stores the URI returned by ImageNormalizationService, not the
                        // raw MediaStore URI.
                        Uri imageUri = ImageNormalizationService.normalizeImageForUri(getContext(), mCurrentCapturedImageUri);

                        item = new MediaItem(MediaType.PICTURE, imageUri);
                    }
                    break;
                case REQUEST_VIDEO_CAPTURE:
                    item = new MediaItem(MediaType.VIDEO, data.getData());

            }

            // The list is updated first, then the whole list is handed to the preview adapter.
            if (item != null) {
                mCurrentMediaItems.add(item);
                mPreviewAdapter.setItems(mCurrentMediaItems);
            }

            // The max-media hint is shown only right after the first item ever reaches a list of
            // size 1; any later successful result hides it. Example: first photo shows it, second
            // photo hides it, and going back to one item later keeps it hidden because the flag is
            // set.
            if (mCurrentMediaItems.size() == 1 && !maxMediaDialogBeenShown) {
                mViewHolder.maxMedia.setVisibility(View.VISIBLE);
                maxMediaDialogBeenShown = true;
            } else {
                mViewHolder.maxMedia.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for confirmation, then removes the item from the list and the previews.
     */
    @Override
    public void onPreviewClicked(final MediaItem item) {
        // The negative button does nothing beyond closing the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(R.string.delete_media)
                .setNegativeButton(R.string.alert_us_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setPositiveButton(R.string.alert_us_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Removes the first element equal to item from the list, then tells the adapter to
                // drop the same item so previews stay in step.
                mCurrentMediaItems.remove(item);
                mPreviewAdapter.removeItem(item);
            }
        });
        alertDialog.create().show();
    }

    private boolean checkData() {
        // The only rule is a non-empty message; the text is not trimmed here, unlike phone and
        // locality in sendMail.
        if (TextUtils.isEmpty(mViewHolder.message.getText().toString())) {
            Toast.makeText(getActivity(), R.string.error_message_empty, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void sendMail(List<String> medialUrls) {
        // Subject comes from the selected alert type; for TRAFIC it becomes "<type subject> :
        // <subtype title>", e.g. the traffic subject followed by the accident title.
        AlertType alertType = AlertType.values()[mViewHolder.alertTypes.getSelectedItemPosition()];
        String object = getString(alertType.getMailObject());
        if (alertType == AlertType.TRAFIC) {
            object = object + " : " + getString(TraficAlertType.values()[mViewHolder.traficAlertTypes.getSelectedItemPosition()].getTitle());
        }
        // Body order: message, one line per non-empty media URL, then phone after a blank line,
        // then locality on the next line.
        StringBuilder messageBuilder = new StringBuilder(mViewHolder.message.getText().toString());

        for (String mediaUrl : medialUrls) {
            if (!TextUtils.isEmpty(mediaUrl)) {
                messageBuilder.append(getString(R.string.alert_us_mail_media, mediaUrl));
            }
        }

        String phone = mViewHolder.phone.getText().toString();
        String locality = mViewHolder.locality.getText().toString();

        // Phone and locality are tested after trimming but appended as typed.
        if (!TextUtils.isEmpty(phone.trim())) {
            messageBuilder.append("\n\n");
            messageBuilder.append(getContext().getString(R.string.message_phone, phone));
        }

        if (!TextUtils.isEmpty(locality.trim())) {
            messageBuilder.append("\n");
            messageBuilder.append(getContext().getString(R.string.message_locality, locality));
        }

        // Reports the lower-cased constant name, e.g. "trafic" or "app_bug".
        GTMHelper.reporterAlert(getActivity(), alertType.name().toLowerCase());

        // A mailto SENDTO intent to the alert type's address, carrying subject and body as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(alertType.getMailAddress()), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, object);
        intent.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString());
        startActivity(intent);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The URI is written only when set, and the list is copied into a new ArrayList because
        // putParcelableArrayList takes that type.
        super.onSaveInstanceState(outState);

        if (mCurrentCapturedImageUri != null) {
            outState.putParcelable(EXTRA_CURRENT_CAPTURED_IMAGE_URI, mCurrentCapturedImageUri);
        }

        if (mCurrentMediaItems != null) {
            outState.putParcelableArrayList(URI_EXTRA, new ArrayList<>(mCurrentMediaItems));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; onProgressUpdate checks this field
        // before touching the bar.
        mViewHolder = null;
    }

    /**
     * Views found once in onCreateView and reused by every handler.
     */
    private static class ViewHolder {
        EditText message;
        ProgressBar progressBar;
        View takeMediaButton;
        View chooseMediaButton;
        Spinner traficAlertTypes;
        Spinner alertTypes;
        View sendButton;
        EditText phone;
        EditText locality;
        View phoneContainer;
        View localityContainer;
        RecyclerView previews;
        View maxMedia;
    }

    /**
     * Each constant holds three string resource ids: spinner title, mail subject and recipient
     * address. Declaration order is the spinner order.
     */
    private enum AlertType {
        INFO(R.string.info_alert_type, R.string.info_alert_type_mail_object, R.string.info_alert_type_mail_address),
        TRAFIC(R.string.trafic_alert_type, R.string.trafic_alert_type_mail_object, R.string.trafic_alert_type_mail_address),
        APP_BUG(R.string.app_bug_alert_type, R.string.app_bug_alert_type_mail_object, R.string.app_bug_alert_type_mail_address);

        private int mTitle;
        private int mMailObject;
        private int mMailAddress;

        AlertType(@StringRes int title, @StringRes int mailObject, @StringRes int mailAddress) {
            mTitle = title;
            mMailObject = mailObject;
            mMailAddress = mailAddress;
        }

        public int getTitle() {
            return mTitle;
        }

        public int getMailObject() {
            return mMailObject;
        }

        public int getMailAddress() {
            return mMailAddress;
        }
    }

    /**
     * Traffic subtypes with only a title; declaration order is the subtype spinner order used by
     * sendMail.
     */
    private enum TraficAlertType {
        ACCIDENT(R.string.trafic_alert_accident),
        BROKEN_CAR(R.string.trafic_alert_broken_car),
        ROADWORKS(R.string.trafic_alert_roadworks),
        SLOWDOWNS(R.string.trafic_alert_slowdowns),
        BAD_WEATHER(R.string.trafic_alert_bad_weather),
        RADAR(R.string.trafic_alert_radar);

        private int mTitle;

        TraficAlertType(@StringRes int title) {
            mTitle = title;
        }

        public int getTitle() {
            return mTitle;
        }
    }
}
