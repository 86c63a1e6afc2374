/*
 * Runs one of two pager pages, picked by the "position" argument: page 0 is a feedback form and
 * page 1 is the list of earlier feedback with its replies. On the form, each change to the contact
 * field, type, content or picture runs saveDraft. saveDraft copies the fields into an AdviseData,
 * stores it as a draft through CommentHistoryPrefs and tells whether submit may be enabled;
 * initCommentView reads that draft back. Submitting sends a new AdviseData, clears the form and
 * draft, flags the host to refresh and switches to page 1. The history page fetches records,
 * counts unread replies through the host's ReplyReadManager and feeds them, highest id first, to
 * the expandable adapter.
 */
package com.lanveria.customer.service.comments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.AdviceRecord;
import com.lanveria.customer.service.model.AdviseData;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.adapter.CommentsExpandableAdapter;
import com.lanveria.customer.service.item.CommentChild;
import com.lanveria.customer.service.item.CommentGroup;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.KefuManager;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.CommentHistoryPrefs;
import com.lanveria.customer.service.utils.ImageUtils;
import com.lanveria.customer.service.utils.KefuRequestClient;
import com.lanveria.customer.service.utils.PermissionUtils;
import com.lanveria.customer.service.utils.ReplyReadManager;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanveriaKefuCommentsViewPagerFragment extends Fragment implements View.OnTouchListener,
        LanveriaValiditedItemLayout.InputListener {

    /**
     * Contact field: holds a phone number or a mail address depending on phoneMode, and is checked
     * through isInputValid via the InputListener callback.
     */
    private LanveriaValiditedItemLayout controlLayout;
    private LanveriaValiditedItemLayout typeLayout;
    private EditText contentEdit;
    private RelativeLayout screenshotLayout;
    private ImageButton pickButton;
    private RelativeLayout pictureLayout;
    private ImageView pictureView;
    private Button submitButton;
    private View commentLayout;
    private View commentView, historyView;

    private String uploadedUrl;
    private String pictureUri;
    private CommentsExpandableAdapter listAdapter;
    private KefuRequestClient apiClient;
    /**
     * Read from the arguments in onCreate; onCreateView uses it to decide which page to inflate.
     */
    private int pagePosition = 0;
    private ExpandableListView historyList = null;
    /**
     * Created only when onCreateView builds page 0, so both stay null on the history page;
     * addLocalPath and setRemotePath check for null. localPaths keeps picked content URIs,
     * remotePaths the uploaded URL.
     */
    private List<String> remotePaths = null, localPaths = null;
    /**
     * Working draft that saveDraft rewrites on every change; resetForm replaces it with a fresh
     * instance.
     */
    private AdviseData adviseData;
    /**
     * Fixed once in onCreate, before any view is built; decides whether the contact text is stored
     * as phone or as mail.
     */
    private boolean phoneMode;

    /**
     * Only pos goes into the arguments, under "position", which onCreate reads back to choose the
     * page.
     */
    public static LanveriaKefuCommentsViewPagerFragment newInstance(int pos, int count, LanveriaKefuTabIndectorAdapter myFragmentPagerAdapter) {

        LanveriaKefuCommentsViewPagerFragment fragment = new LanveriaKefuCommentsViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolves the URI to a File and uploads it behind a non-cancelable progress dialog. If the
     * file cannot be resolved, no longer exists or there is no client, it only puts the
     * placeholder icon into pictureView. By then onActivityResult has already swapped the picker
     * for the preview area.
     */
    private void uploadImage(Uri uri) {
        final File file = ImageUtils.getFileFromUri(getContext(), uri);
        if (file != null && file.exists() && apiClient != null) {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                    getActivity().getResources().getString(R.string.lanveria_kefu_submiting), true, false);
            apiClient.uploadPicture(file, new StringCallback() {
                @Override
                public void onResponse(String s) {
                    Log.e("MenuFragment", "uploadAppointImage onResponse:" + s);
                    // A response that arrives after the fragment has left its activity is dropped
                    // before the dialog or any view is touched.
                    if (getActivity() == null) {
                        Log.d("MenuFragment", "------------uploadInformPicture activity is null");
                        return;
                    }
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code", -1);
                        // Only code 0 with a non-empty "file" counts as success. Every other
                        // outcome goes through onError, which hides the preview, shows the picker
                        // again and clears remotePaths.
                        if (code == 0) {
                            String fileName = jsonObject.optString("file");
                            Log.d("MenuFragment", "uploadAppointImage onResponse desc:"
                                    + jsonObject.optString("desc") + ";fileShortPath=" + fileName);
                            if (!TextUtils.isEmpty(fileName)) {
                                // The server returns a short path that is prefixed with
                                // FILE_UPLOAD_HOST. setRemotePath replaces any earlier URL with
                                // it, and updateSubmitState runs saveDraft again, so the stored
                                // draft now includes the uploaded URL.
                                fileName = Constant.FILE_UPLOAD_HOST
                                        + fileName;
                                setUploadedUrl(fileName);
                                setRemotePath(fileName);
                                updateSubmitState();
                            } else {
                                Log.e("MenuFragment", "uploadAppointImage filename is empty:");
                                onError(null, null);
                            }

                        } else {
                            Log.e("MenuFragment", "uploadAppointImage return code :" + code);
                            onError(null, null);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is handled as a failed upload.
                        Log.e("MenuFragment", "uploadAppointImage onError:" + e.getMessage());
                        progressDialog.dismiss();
                        String msg = getActivity().getResources().getString(
                                R.string.lanveria_kefu_inform_upload_picture_failed);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        onError(null, null);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.e("MenuFragment", "uploadAppointImage onError:" + e);
                    // As in onResponse, a failure that arrives after the screen has gone is ignored.
                    if (getActivity() == null) {
                        Log.d("MenuFragment", "------------uploadInformPicture activity is null");
                        return;
                    }
                    progressDialog.dismiss();
                    String msg = getActivity().getResources().getString(
                            R.string.lanveria_kefu_inform_upload_picture_failed);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // On failure the form goes back to the pick button and no uploaded URL is
                    // kept.
                    screenshotLayout.setVisibility(View.VISIBLE);
                    pictureLayout.setVisibility(View.GONE);
                    remotePaths.clear();
                }
            });
            // The preview is drawn as soon as the upload starts, without waiting for the reply;
            // showPicture also adds the URI to localPaths.
            showPicture(uri, file);

        } else {
            Picasso.with(getActivity()).load(R.drawable.lanveria_kefu_panel_pic_icon).into(pictureView);
        }
    }

    private void initUserType() {
        // Any contact mode other than "phone", including null, leaves phoneMode false, so the
        // contact field is treated as mail.
        phoneMode = "phone".equals(KefuManager.getInstance().getConfig().getContactMode());
    }

    /**
     * When this is false the contact field is only hidden. saveDraft still reads it, and an empty
     * field counts as acceptable there.
     */
    private boolean isControlEnabled() {
        return KefuManager.getInstance().getConfig().isContactVisible();
    }

    /**
     * Needs commentView inflated and both path lists created first, which onCreateView does for
     * page 0 before calling this. Submit starts disabled until saveDraft reports that the form is
     * complete.
     */
    private void initCommentView() {
        commentLayout = commentView.findViewById(R.id.lanveria_kefu_id_comment_layout);
        controlLayout = (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_control_id);
        if (!isControlEnabled()) {
            controlLayout.setVisibility(View.GONE);
        }
        typeLayout = (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_type_id);
        contentEdit = (EditText) commentLayout.findViewById(R.id.lanveria_kefu_id_content_value);

        screenshotLayout = (RelativeLayout) commentView.findViewById(R.id.lanveria_kefu_id_screenshot_comment);
        pickButton = (ImageButton) commentView.findViewById(R.id.lanveria_kefu_id_pick_picture_btn_comment);
        pictureLayout = (RelativeLayout) commentView.findViewById(R.id.lanveria_kefu_id_screenshot_picture_comment);
        pictureView = (ImageView) commentView.findViewById(R.id.lanveria_kefu_id_picture_show_comment);

        submitButton = (Button) commentView.findViewById(R.id.lanveria_kefu_id_comment_submit);
        submitButton.setEnabled(false);

        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        // Contact changes come back through onInputChanged. The type field is not typed into: a
        // touch on it opens a choice dialog in onTouch.
        controlLayout.setInputListener(this);
        typeLayout.getEidtText().setOnTouchListener(this);

        pickButton.setOnClickListener(clickListener);
        pictureView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Each content edit saves the draft, and the button state follows saveDraft's
                // result, the same way updateSubmitState does it.
                if (saveDraft()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
                }
            }
        });

        //init value
        adviseData = new AdviseData();
        // Restores the draft that saveDraft wrote as the string form of AdviseData; the keys read
        // here must match the ones in that string.
        String history = CommentHistoryPrefs.getCommentHistory(getActivity());
        Log.d("MenuFragment", "----------reset value is history:" + history);
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONObject jsonObject = new JSONObject(history);
                String advise_value = jsonObject.optString("content");
                String phone = jsonObject.optString("phone");
                int advise_type = jsonObject.optInt("advise_type");
                String mail = jsonObject.optString("mail");
                // Mail is written first and then replaced by the phone in phone mode, so the field
                // ends up showing the value for the active mode.
                controlLayout.setEditText(mail);
                if (phoneMode) {
                    controlLayout.setEditText(phone);
                }
                String advise_pics = jsonObject.optString("advise_pics");
                String advise_tmp_pics = jsonObject.optString("advise_tmp_pics");
                if (!TextUtils.isEmpty(advise_pics)) {
                    // Only the first stored upload URL is restored, matching setRemotePath, which
                    // keeps one at a time.
                    setRemotePath(new JSONArray(advise_pics).optString(0));
                }
                CommentType value = CommentType.fromCode(advise_type);
                // The EXCEPTION type is shown only as a hint, which leaves the type field's text
                // empty; every other type is written in as text.
                if (value == CommentType.EXCEPTION) {
                    typeLayout.getEidtText().setHint(value.toString());
                } else {
                    typeLayout.setEditText(value.toString());
                }
                // setText fires the TextWatcher, which saves the draft before the pictures below
                // are restored. The draft is saved again once everything has been restored.
                contentEdit.setText(advise_value);
                if (!TextUtils.isEmpty(advise_tmp_pics)) {
                    JSONArray array = new JSONArray(advise_tmp_pics);
                    int length = array.length();
                    screenshotLayout.setVisibility(View.GONE);
                    pictureLayout.setVisibility(View.VISIBLE);
                    // Each stored local URI whose file still exists is previewed again, and
                    // showPicture adds it back to localPaths. A missing file switches back to the
                    // picker, so the last URI in the array decides which area stays visible.
                    for (int i = 0; i < length; i++) {
                        Uri uri = Uri.parse(array.getString(i));
                        File file = ImageUtils.getFileFromUri(getContext(), uri);
                        if (file != null && file.exists()) {
                            showPicture(uri, file);
                        } else {
                            screenshotLayout.setVisibility(View.VISIBLE);
                            pictureLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    screenshotLayout.setVisibility(View.VISIBLE);
                    pictureLayout.setVisibility(View.GONE);
                }
                if (saveDraft()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
                }

            } catch (Exception e) {
                // If parsing fails partway, the fields set so far stay filled in and the picker is
                // shown.
                screenshotLayout.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
                Log.d("MenuFragment", "----------reset value is error:" + e.getMessage());
            }
        }
    }

    /**
     * Returns whether submit may be enabled, not whether the draft was saved. Example: a valid
     * mail, a chosen type and content "hi" gives validated true and canSubmit true. The contact
     * "abc" fails isValid, so validated stays false and the result is false, even though the type
     * and content are still stored.
     */
    private boolean saveDraft() {
        boolean success = false;
        boolean validated = false;
        boolean canSubmit = false;

        // An empty contact counts as acceptable, so the contact is optional. A non-empty invalid
        // value is neither stored nor allowed to submit.
        if (TextUtils.isEmpty(controlLayout.getText()) || controlLayout.isValid()) {
            success = true;
            validated = true;
            if (phoneMode) {
                adviseData.setPhone(controlLayout.getText().toString().trim());
            } else {
                adviseData.setMail(controlLayout.getText().toString().trim());
            }

        }
        // An invalid type cancels validated even if the contact passed. A valid type is turned
        // back into its code through CommentType.fromName on the text shown.
        if (!typeLayout.isValid()) {
            validated = false;
        } else {
            adviseData.setAdviseType(CommentType.fromName(typeLayout.getEidtText().getText().toString()).getCode());
            success = true;
        }
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            adviseData.setContent(contentEdit.getText().toString().trim());
            success = true;
            canSubmit = validated;
        } else {
            // Set to "" explicitly so that deleted text does not survive in the reused adviseData.
            adviseData.setContent("");
        }
        // Picture paths join the draft only while the picture area is showing; otherwise the draft
        // holds none. localPaths holds every URI shown; remotePaths holds at most the last
        // uploaded URL.
        if (pictureLayout.getVisibility() == View.VISIBLE) {
            success = true;
            adviseData.setAdviseTmpPics(new JSONArray(localPaths).toString());
            adviseData.setAdvisePics(new JSONArray(remotePaths).toString());
        } else {
            adviseData.setAdviseTmpPics("");
            adviseData.setAdvisePics("");
        }

        // Writes the draft only while attached to an activity; a detached fragment keeps its
        // previous draft.
        if (success && getActivity() != null) {
            CommentHistoryPrefs.saveCommentHistory(getActivity(), adviseData.toString());
        }
        return canSubmit;
    }

    /**
     * The adapter starts with no data, and loadHistory(false) fills it and reports the unread
     * count to the host. The page listener reloads only when page 1 is selected and the host has
     * needRefresh set (submitComment sets it), then always sets the unread badge to zero.
     */
    private void initHistoryView() {
        historyList = (ExpandableListView) historyView.findViewById(R.id.lanveria_kefu_id_inform_listview);
        historyList.setEmptyView(historyView.findViewById(R.id.layout_show_upfloor));
        historyList.setGroupIndicator(null);
        listAdapter = new CommentsExpandableAdapter(this, null, null, (LanveriaKefuCommentsActivity) getActivity(), phoneMode);
        historyList.setAdapter(listAdapter);
        loadHistory(false);
        ((BaseComponentActivity) getActivity()).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    if (((BaseComponentActivity) getActivity()).isNeedRefresh()) {
                        loadHistory(true);
                        ((BaseComponentActivity) getActivity()).setNeedRefresh(false);
                    }
                    ((BaseComponentActivity) getActivity()).setUnreadNum(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        historyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // displayComments gives every group exactly one child at index 0, which holds the
                // id and replies. Clicking a group that has a new reply clears the flag and
                // records it as read, using 0 as the count when replies is null.
                CommentChild child = (CommentChild) listAdapter.getChild(groupPosition, 0);
                CommentGroup group = (CommentGroup) listAdapter.getGroup(groupPosition);
                if (group.hasNewReply()) {
                    group.setHasNewReply(false);
                    int replyNums = child.getReplies() == null ? 0 : child.getReplies().size();
                    ((LanveriaKefuCommentsActivity) getActivity()).getReplyReadManager().markRead(ReplyReadManager.Category.COMMENT, child.getId(),
                            child.getReply(), replyNums);
                    listAdapter.notifyDataSetChanged();
                }
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });
    }

    /**
     * Shared by three views. The pick button and the preview image both open the gallery, so
     * tapping the preview replaces the picture.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.lanveria_kefu_id_comment_submit) {
                submitComment();
            } else if (id == R.id.lanveria_kefu_id_pick_picture_btn_comment ||
                    id == R.id.lanveria_kefu_id_picture_show_comment) {
                pickPicture();
            }
        }
    };

    /**
     * Request code 99 is used for both the permission check and the gallery result, and
     * onActivityResult matches on it. The gallery opens only when checkPermission returns true and
     * some activity can handle ACTION_PICK for images; otherwise nothing happens.
     */
    private void pickPicture() {
        if (PermissionUtils.checkPermission(getActivity(), this,
                Manifest.permission.READ_EXTERNAL_STORAGE, 99)) {
            Intent albumIntent = new Intent(Intent.ACTION_PICK);
            albumIntent.setType("image/*");

            if (albumIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(albumIntent, 99);
            }
        }
    }

    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Builds a fresh AdviseData from the current fields rather than sending the draft. The unused
     * contact channel goes out as "", and only uploaded URLs are sent, never local URIs. A nonzero
     * code or an unparsable reply ends in onError, which keeps the form filled so it can be sent
     * again.
     */
    private void submitComment() {
        final AdviseData data = new AdviseData();
        data.setContent(contentEdit.getText().toString().trim());
        data.setAdviseType(CommentType.fromName(typeLayout.getEidtText().getText().toString()).getCode());
        if (phoneMode) {
            data.setPhone(controlLayout.getText().toString().trim());
            data.setMail("");
        } else {
            data.setMail(controlLayout.getText().toString().trim());
            data.setPhone("");
        }
        data.setAdvisePics(new JSONArray(remotePaths).toString());
        final ProgressDialog preDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.lanveria_kefu_submiting), true, false);
        apiClient.submitAdvise(data, new StringCallback() {

            @Override
            public void onResponse(String response) {
                Log.d("MenuFragment", "submitUserAdvise onResponse:" + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.optInt("code", -1);
                    String desc = responseJson.optString("desc", "");
                    if (code == 0) {
                        Log.d("MenuFragment", "submitUserAdvise success desc=" + desc);
                        preDialog.dismiss();
                        // On success the form and stored draft are cleared, the host is flagged to
                        // refresh and page 1 is shown; its page listener then reloads the history.
                        resetForm();
                        ((BaseComponentActivity) getActivity()).setNeedRefresh(true);
                        ((BaseComponentActivity) getActivity()).switchToPage(1);
                    } else {
                        onError(null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(null, e);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d("MenuFragment", "submitUserAdvise onError:" + e);
                if (getActivity() == null) {
                    Log.d("MenuFragment", "------------submitUserAdvise activity is null");
                    return;
                }
                preDialog.dismiss();
                Toast.makeText(getActivity(),
                        getString(R.string.lanveria_kefu_submit_complain_fail), Toast.LENGTH_SHORT).show();
            }
        }, getActivity());
    }

    /**
     * The setText calls fire the watchers, which run saveDraft and store a draft again. The
     * empty-string save at the end must stay the last write, so that no draft is left behind. Both
     * path lists are cleared so that old pictures don't join the next draft.
     */
    private void resetForm() {
        contentEdit.setText("");
        typeLayout.setEditText("");
        controlLayout.setEditText("");
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
        pictureLayout.setVisibility(View.GONE);
        screenshotLayout.setVisibility(View.VISIBLE);
        remotePaths.clear();
        localPaths.clear();
        adviseData = new AdviseData();
        if (getActivity() != null) {
            Log.d("MenuFragment", "----------clearState comment history:");
            CommentHistoryPrefs.saveCommentHistory(getActivity(), "");
        }
    }

    /**
     * Shared entry point for the contact listener, the type dialog and a finished upload; it saves
     * the draft and sets the button from the result.
     */
    public void updateSubmitState() {
        if (saveDraft()) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
        }
    }

    /**
     * Reads only the image bounds, because inJustDecodeBounds skips decoding pixels, then divides
     * both sides by the sample size for a 300×300 target. Example: 1200×900 with a returned scale
     * of 4 gives a 300×225 preview. The picture is rotated by the degree read from the file path.
     * Caching is turned off so that a later pick with the same URI is loaded again rather than
     * served from memory.
     */
    public void showPicture(Uri uri, File file) {
        InputStream input = null;
        try {
            input = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            final int maxSize = 300;
            int scale = ImageUtils.calculateInSampleSize(options, maxSize, maxSize);
            int scaleWidth = options.outWidth / scale;
            int scaleHeight = options.outHeight / scale;
            int rotation = ImageUtils.readPictureDegree(file.getAbsolutePath());
            Picasso.with(getActivity()).load(uri).placeholder(R.drawable.lanveria_kefu_panel_pic_icon).
                    resize(scaleWidth, scaleHeight).rotate(rotation).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(pictureView);
            // The URI is recorded only when the stream opened. A FileNotFoundException skips both
            // the preview and localPaths, and the stream is closed in finally either way.
            setPictureUri(uri.toString());
            addLocalPath(uri.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onInputChanged(Editable s) {
        updateSubmitState();
    }

    public void setPictureUri(String pictureUri) {
        this.pictureUri = pictureUri;
    }

    /**
     * Builds one group and one child per record, in the order given, so group i and child i
     * describe the same record. An empty reply is replaced with the default reply text.
     */
    public void displayComments(List<AdviceRecord> commentsList) {
        List<CommentGroup> groupArray = new ArrayList<CommentGroup>();
        List<CommentChild> childArray = new ArrayList<CommentChild>();
        for (AdviceRecord record : commentsList) {
            CommentGroup group = new CommentGroup();
            CommentChild child = new CommentChild();
            group.setContent(record.getContent());
            child.setAdviseType(record.getAdviseType());
            child.setId("" + record.getId());
            child.setContent(record.getContent());
            child.setPhone(record.getPhone());
            child.setMail(record.getMail());
            child.setReplies(record.getReplies());
            String feedback = record.getReply();
            if (TextUtils.isEmpty(feedback)) {
                child.setReply(getString(R.string.lanveria_kefy_mqtt_menu_replay_default));
            } else {
                child.setReply(feedback);
            }
            // The string concatenation is never empty, so every group gets the record's clock.
            if (!TextUtils.isEmpty("" + record.getClock())) {
                group.setTime(record.getClock());
            }
            group.setHasNewReply(record.hasNewReply());
            groupArray.add(group);
            childArray.add(child);
        }
        listAdapter.setData(groupArray, childArray, false);
    }

    /**
     * Requests at most 50 records, starting at offset 0. With notify false (first load) the unread
     * total goes to the host badge; with notify true (refresh after submitting) only the adapter
     * is notified. A missing "data" array or a detached activity returns before the adapter is
     * cleared.
     */
    public void loadHistory(final boolean notify) {
        apiClient.obtainAdviseHistory(0, 50, new StringCallback() {
            @Override
            public void onResponse(String s) {
                Log.d("MenuFragment", "obtainUserAdviceHistroy success isNotify=" + notify + ";data=" + s);
                if (getActivity() == null) {
                    Log.d("MenuFragment", "------------requireData activity is null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array == null || getActivity() == null) {
                                return;
                            }
                            listAdapter.clear();
                            Log.d("MenuFragment", "obtainUserAdviceHistroy lastCount : data.length()："
                                    + array.length());
                            List<String> replyList = null;
                            int adviceNums = array.length();
                            if (adviceNums > 0) {
                                List<AdviceRecord> records = new LinkedList<AdviceRecord>();
                                List<Map<Pair<Integer, String>, Boolean>> replies = new ArrayList<Map<Pair<Integer, String>, Boolean>>();
                                Map<Integer, Integer> commentNumToRepliesNum = new HashMap<Integer, Integer>();
                                // Each record starts with a reply map holding only its own id and
                                // last reply, marked false, and a reply count of 0, so every id
                                // has an entry. When "replies" is non-empty, both are replaced
                                // with what the ReplyReadManager builds from the parsed replies.
                                for (int i = 0; i < adviceNums; i++) {
                                    int repliesNums = 0;
                                    try {
                                        JSONObject adviceJson = array.optJSONObject(i);
                                        String client_id = adviceJson.optString("client_id");
                                        String gid = adviceJson.optString("gid");
                                        String port = adviceJson.optString("port");
                                        int id = adviceJson.optInt("id");
                                        String content = adviceJson.optString("content");
                                        long clock = adviceJson.optLong("clock");
                                        String lastReply = adviceJson.optString("reply");
                                        String mail = adviceJson.optString("mail");
                                        String phone = adviceJson.optString("phone");
                                        int advise_type = adviceJson.optInt("advise_type");
                                        JSONArray repliesValue = adviceJson.optJSONArray("replies");
                                        Map<Pair<Integer, String>, Boolean> replyMap = new HashMap<Pair<Integer, String>, Boolean>();
                                        replyMap.put(new Pair<Integer, String>(id, lastReply), false);
                                        commentNumToRepliesNum.put(id, repliesNums);
                                        if (repliesValue != null) {
                                            repliesNums = repliesValue.length();
                                            Log.d("MenuFragment", "obtainUserAdviceHistroy getAddtionReply : repliesNums："
                                                    + repliesNums);
                                            if (repliesNums > 0) {
                                                replyList = ((LanveriaKefuCommentsActivity) getActivity())
                                                        .getReplyReadManager().parseReplies(repliesNums, repliesValue, false);

                                                replyMap = ((LanveriaKefuCommentsActivity) getActivity())
                                                        .getReplyReadManager().buildReplyMap(repliesNums, replyList);
                                                Log.d("MenuFragment", "get lastReply: " + lastReply);
                                                commentNumToRepliesNum.put(id, repliesNums);
                                            }
                                        }
                                        // A record whose parsing throws is skipped on its own; the
                                        // loop goes on with the next one.
                                        replies.add(replyMap);
                                        boolean newReply = ((LanveriaKefuCommentsActivity) getActivity())
                                                .getReplyReadManager().hasNewReply(ReplyReadManager.Category.COMMENT, String.valueOf(id), lastReply, replyMap, repliesNums);
                                        records.add(new AdviceRecord.Builder(gid, client_id, port).id(id).content(content).clock(clock).
                                                mail(mail).phone(phone).reply(lastReply).newReply(newReply).adviseType(CommentType.fromCode(
                                                advise_type).toString()).replies(replyList).build());
                                        // Cleared so that a following record without replies does
                                        // not take over this record's reply list.
                                        replyList = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unread count summed over every parsed record from the collected
                                // reply maps and per-id reply counts.
                                int replyNums = ((LanveriaKefuCommentsActivity) getActivity()).getReplyReadManager()
                                        .countUnread(ReplyReadManager.Category.COMMENT, replies, commentNumToRepliesNum);
                                // Sorts by id from highest to lowest; for example ids 3, 7, 5
                                // become 7, 5, 3.
                                Collections.sort(records, new Comparator<AdviceRecord>() {
                                    public int compare(AdviceRecord lhs, AdviceRecord rhs) {
                                        Integer lvalue = lhs.getId();
                                        Integer rvalue = rhs.getId();
                                        return rvalue.compareTo(lvalue);
                                    }
                                });
                                if (records.size() == 0) {
                                    Log.d("MenuFragment", "--------obtainComment history size is zero");
                                } else {
                                    Log.d("MenuFragment", " data.length()："
                                            + array.length() + ";unreadadbleNums=" + replyNums);
                                    if (!notify) {
                                        ((LanveriaKefuCommentsActivity) getActivity()).setUnreadNum(replyNums);
                                    } else {
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    displayComments(records);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("MenuFragment", "obtainUserAdviceHistroy failed.");
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean isInputValid(int viewId, String text) {
        boolean success = false;
        if (viewId == R.id.bvitem_control_id) {
            if (!Constant.isAbroad) {
                if (isValidPhone(text) || isValidEmail(text)) {
                    success = true;
                }
            } else {
                success = true;
            }

        } else if (viewId != R.id.lanveria_kefu_id_content_value || isNotEmpty(text)) {
            success = true;
        }
        return success;
    }

    /**
     * Appends, so each preview shown adds one more URI; null lists (history page) and empty values
     * are ignored.
     */
    public void addLocalPath(String localPath) {
        if (localPaths != null && !TextUtils.isEmpty(localPath)) {
            localPaths.add(localPath);
        }
    }

    /**
     * Replaces rather than appends, so at most one uploaded URL is kept.
     */
    public void setRemotePath(String remotePath) {
        if (remotePaths != null && !TextUtils.isEmpty(remotePath)) {
            remotePaths.clear();
            remotePaths.add(remotePath);
        }
    }

    public void setUploadedUrl(String remotePath) {
        uploadedUrl = remotePath;
    }

    /**
     * 检查邮箱地址正则表达式
     */
    public boolean isValidEmail(String phoneOrmail) {
        String check = "^[a-zA-Z0-9._%+-]+@(?!.*\\.\\..*)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(phoneOrmail);
        return matcher.matches();
    }

    /**
     * 检查号码正则表达式
     */
    public boolean isValidPhone(String phoneOrmail) {
        // Accepts exactly 11 digits starting with 13, 15, 17 or 18: "13912345678" passes,
        // "14912345678" and "1391234567" fail.
        String check = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(phoneOrmail);
        return matcher.matches();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MenuFragment", "onActivityResult ---------requestCode="
                + requestCode);
        // Only a successful pick from request 99 switches to the preview and starts the upload; a
        // cancelled pick leaves the form unchanged. A failed upload switches the view back itself.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            screenshotLayout.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.VISIBLE);
            uploadImage(data.getData());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client, the page position and phoneMode are set here, before onCreateView builds a
        // page that uses them.
        apiClient = new KefuRequestClient(getActivity());
        pagePosition = getArguments().getInt("position");
        initUserType();
        Log.d("lanveria_kefu", "onCreate go in pagePosition=" + pagePosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("lanveria_kefu", "onCreateView go in pagePosition=" + pagePosition + ";this=" + this);
        View rootView = null;
        // Position 0 builds the form and is the only page that creates the path lists; position 1
        // builds the history list.
        switch (pagePosition) {
            case 0:
                remotePaths = new ArrayList<String>();
                localPaths = new ArrayList<String>();
                commentView = inflater.inflate(R.layout.lanveria_kefu_ready_comments, null);
                initCommentView();
                rootView = commentView;
                break;
            case 1:
                historyView = inflater.inflate(R.layout.lanveria_kefu_response_listview, null);
                initHistoryView();
                rootView = historyView;
                break;
            default:
                rootView = commentView;
        }
        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up on the type field opens the dialog. A selection writes the type text
        // and runs updateSubmitState again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.lanveria_kefu_id_comment_type_value) {
                AdviseTypeDialog typeDialog = new AdviseTypeDialog(getActivity(), new AdviseTypeDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(String type) {
                        Log.i("MenuFragment", "getType=" + type);
                        typeLayout.getEidtText().setText(type);
                        updateSubmitState();
                    }
                });
                typeDialog.show();
            }

        }
        // Returning false leaves the touch to the EditText's own handling.
        return false;
    }
}
