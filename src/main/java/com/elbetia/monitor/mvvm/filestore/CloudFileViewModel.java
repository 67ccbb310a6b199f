/*
 * Lists the files in the camera helper's USBCamera folder and moves them to cloud object storage.
 * loadFiles scans the folder off the main thread and publishes a full list and a filtered list;
 * dialog helpers delete, rename, describe and tag the entries. An upload runs in stages:
 * registerLocalFile hashes and registers the file, storing the reply in uploadResult;
 * initOssClient builds the storage client from an OSSResult's temporary credentials; uploadFile
 * sends the bytes, then tagLocalFile reports size, hash and thumbnail for uploadResult's file id.
 * Tags come from a same-day cache or the server, are picked in pickTags and are saved through
 * setFileTags.
 */
package com.elbetia.monitor.mvvm.filestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.elbetia.monitor.App;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.OSSResult;
import com.elbetia.monitor.mvp.adapter.FileListAdapter;
import com.elbetia.monitor.utils.FileDateComparator;
import com.elbetia.monitor.utils.FileUtils2;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.MimeTypeUtils;
import com.elbetia.monitor.utils.FileHashUtils;

import base.BaseViewModel;

import app.databinding.ThreeTextBinding;

import app.log.ToastUtil;

import com.alibaba.sdk.android.oss.OSS;

import http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.alibaba.sdk.android.oss.model.PutObjectResult;

import livedata.SingleLiveEvent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;

/**
 * 云端视频存储中心
 *
 * @Description: CloudFileViewModel
 */
public class CloudFileViewModel extends BaseViewModel {
    /**
     * Tag names offered for selection. loadTags fills it from the day's cache or from the server,
     * and pickTags refuses to open its dialog while it is null or empty.
     */
    public MutableLiveData<List<String>> tags = new MutableLiveData<>();
    /**
     * Receives the cleaned tag list, not the raw argument, and only after the server accepts
     * setFileTags.
     */
    public final SingleLiveEvent<List<String>> selectedTags = new SingleLiveEvent<>();
    /**
     * Storage client built by initOssClient. It stays null until that call, so initOssClient has
     * to run before uploadFile.
     */
    private OSS ossClient;

    /**
     * Entries that match loadFiles' location filter. It is set together with allFiles, and both
     * are reset to empty lists if the scan fails.
     */
    public SingleLiveEvent<List<File>> filteredFiles=new SingleLiveEvent<>();
    /**
     * Every non-empty entry of the folder, in FileDateComparator order, before the type filter is
     * applied.
     */
    public SingleLiveEvent<List<File>> allFiles=new SingleLiveEvent<>();

    /**
     * Server reply to registerCloudFile. uploadFile reads its file id when the storage upload
     * succeeds, so it must hold the registration for the file being uploaded.
     */
    public SingleLiveEvent<OSSResult> uploadResult = new SingleLiveEvent<>();
    /**
     * Set to false after a failed storage upload and to true after a successful one, in both cases
     * from the storage callbacks.
     */
    public MutableLiveData<Boolean> uploading = new MutableLiveData<>();

    /**
     * Removes the adapter row only when File.delete reports success, so the list never drops a row
     * for a file still on disk. An exception such as a permission error gets the same failure
     * toast as a false result. The returned value goes back to the dialog button and is false in
     * every branch.
     */
    private static boolean deleteFile(File file, FileListAdapter adapter, int position, MessageDialog dialog, View view) {
        try {
            boolean deleted = file.delete();
            if (deleted)
                adapter.remove(position);
            if (deleted)
                ToastUtil.showSuccess("删除成功！");
            else
                ToastUtil.showError("删除失败！");
        } catch (Exception e) {
            ToastUtil.showError("删除失败！");
        }
        return false;
    }

    /**
     * OK handler of the tag dialog. With nothing selected it shows an error and returns false
     * without dismissing. Otherwise it saves the tags under the registration's file id, dismisses
     * the dialog itself and returns true.
     */
    private boolean confirmTags(List<String> tags, OSSResult ossResult, MessageDialog dialog, View v) {
        if (tags.isEmpty()) {
            ToastUtil.showError("请至少选择一个标签");
            return false;
        }
        setFileTags(ossResult.getFile_id(), tags);
        ToastUtil.showWarning("文件上传准备工作已完成,开始上传文件");
        dialog.dismiss();
        return true;
    }

    /**
     * Registers file metadata with the server before any bytes go to storage. "ext" is the text
     * after the last dot and is left out when there is no dot: "clip.tar.mp4" gives "mp4", while
     * "README" adds no ext key. The OSSResult reply lands in uploadResult, and a failure only
     * shows a toast.
     */
    private void registerCloudFile(File file, String sha256, String token) throws Exception {
        String fileName = file.getName();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("original_name", fileName);
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1)
            map.put("ext", fileName.substring(dotIndex + 1));
        map.put("name", fileName);
        map.put("mime_type", MimeTypeUtils.getMimeType(file.getAbsolutePath()));
        map.put("size_bytes", String.valueOf(file.length()));
        map.put("sha256", sha256);
        request(getApi().createFile(map), new HttpCallback<OSSResult>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showError("文件上传失败：" + msg);
            }

            @Override
            public void onSuccess(OSSResult result) {
                uploadResult.setValue(result);
            }
        });
    }

    /**
     * Error consumer for the hash step of registerLocalFile. The stack trace is the only record of
     * the failure; no toast or LiveData update follows.
     */
    private static void logUploadError(Throwable info) throws Exception {
        info.printStackTrace();
    }

    /**
     * Builds the "thumbnail" multipart part. For a video it grabs the frame at time 0 and falls
     * back to whatever frame the retriever picks. For an image it decodes the whole file. Either
     * result is re-encoded as JPEG at quality 80. Other types, a null bitmap or any Throwable fall
     * through to the bundled placeholder, so the caller always gets a part.
     */
    private MultipartBody.Part createThumbnailPart(Context context, File file) {
        String type = MimeTypeUtils.getMimeType(file.getAbsolutePath());
        try {
            if (type != null && type.startsWith("video")) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                    bitmap = mediaMetadataRetriever.getFrameAtTime(0);
                    if (bitmap == null)
                        bitmap = mediaMetadataRetriever.getFrameAtTime();
                } finally {
                    // The finally block releases the retriever even when setDataSource throws on
                    // an unreadable file.
                    mediaMetadataRetriever.release();
                }
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), baos.toByteArray());
                    return MultipartBody.Part.createFormData("thumbnail", "thumbnail.jpg", requestBody);
                }
            } else if (type != null && type.startsWith("image")) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), baos.toByteArray());
                    return MultipartBody.Part.createFormData("thumbnail", "thumbnail.jpg", requestBody);
                }
            }
        } catch (Throwable ignored) {

        }
        // Reached for non-video, non-image types, when the frame grab or decode returned null, and
        // after a swallowed Throwable.
        return MultipartBody.Part.createFormData("thumbnail", "thumbnail.jpg", defaultThumbnailBody(context));
    }

    /**
     * Encodes the bundled thumbnail drawable as JPEG at quality 90. It is used whenever no real
     * preview can be produced.
     */
    private RequestBody defaultThumbnailBody(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumbnail);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return RequestBody.create(MediaType.parse("image/jpeg"), baos.toByteArray());
    }

    /**
     * Sends size, MIME type, hash and a thumbnail for a file already in storage, keyed by the
     * server's file id. The caller's map is filled in place. Success and failure are only logged,
     * so nothing in the UI changes.
     */
    private void markCloudFile(HashMap<String, String> map, File file, int file_id, Context context, String sha256) throws Exception {
        map.put("token", LoginManager.getToken());
        map.put("size_bytes", String.valueOf(file.length()));
        map.put("mime_type", MimeTypeUtils.getMimeType(file.getAbsolutePath()));
        map.put("sha256", sha256);
        request(getApi().updateFile(file_id,
                map,
                createThumbnailPart(context, file)), new HttpCallback<CloudFile>() {
            @Override
            public void onFailure(int code, String msg) {
                Log.d("asdasd", "标记失败》〉 " + msg);
            }

            @Override
            public void onSuccess(CloudFile result) {
                Log.d("asdasd", "标记完成》〉 " + result.toString());
            }
        });
    }

    private static void logHashError(Throwable info) throws Exception {
        info.printStackTrace();
    }

    /**
     * Lists the camera folder and returns a two-element raw list. Index 0 holds every non-empty
     * entry sorted by FileDateComparator, and index 1 holds the subset chosen by location. A null
     * listing yields two empty lists rather than an error.
     */
    private static List scanFiles(int location) throws Exception {
        List<File> collect = new ArrayList<>();
        File[] files = new File(UVCCameraHelper.ROOT_PATH + "USBCamera/").listFiles();
        if (files != null) {
            for (int i = 0, length = files.length; i < length; i++) {
                File f = files[i];
                // Zero-length entries are dropped, so an empty file never shows up in either list.
                if (f != null && f.length() > 0)
                    collect.add(f);
            }
        }
        Collections.sort(collect, new FileDateComparator());
        List<File> filtered = new ArrayList<>();
        for (File tmp : collect) {
            if (tmp == null)
                continue;
            // Matching looks only at the end of the lowercased name and does not require a dot, so
            // "A.MP4" and "amp4" both count as video.
            String ext = tmp.getName().toLowerCase();
            boolean isMp4 = ext.endsWith("mp4");
            boolean isJpg = ext.endsWith("jpg");
            // location 1 keeps videos, 2 keeps images and 0 keeps both. Any other value leaves the
            // filtered list empty, while index 0 still holds everything.
            switch (location) {
                case 1:
                    if (isMp4) {
                        filtered.add(tmp);
                    }
                    break;
                case 2:
                    if (isJpg) {
                        filtered.add(tmp);
                    }
                    break;
                case 0:
                    if (isMp4 || isJpg) {
                        filtered.add(tmp);
                    }
                    break;
            }
        }
        List<List> result = new ArrayList<>(2);
        result.add(collect);
        result.add(filtered);
        return result;
    }

    /**
     * Unpacks scanFiles' pair in order: index 0 goes to allFiles and index 1 to filteredFiles. It
     * runs on the main thread, which setValue requires.
     */
    private void applyFileLists(List<List> listOfResultAndFiltered) throws Exception {
        allFiles.setValue((List<File>) listOfResultAndFiltered.get(0));
        filteredFiles.setValue((List<File>) listOfResultAndFiltered.get(1));
    }

    /**
     * Error path of loadFiles. Both lists become empty instead of keeping stale entries from an
     * earlier scan.
     */
    private void clearFileLists(Throwable info) throws Exception {
        allFiles.setValue(new ArrayList<>());
        filteredFiles.setValue(new ArrayList<>());
    }

    /**
     * Hashes the local file, then reports its metadata and thumbnail under the given file id. A
     * hashing error is only printed.
     */
    public void tagLocalFile(Context context, int file_id, File file) {
        HashMap<String, String> map = new HashMap<>();
        FileHashUtils.getSha256(file.getAbsolutePath())
                .subscribe(sha256 -> markCloudFile(map, file, file_id, context, sha256),
                        info -> logHashError(info));
    }

    /**
     * The scan runs on the io scheduler and its result is observed on the main thread. That way
     * the setValue calls in applyFileLists and clearFileLists run on the thread they need.
     */
    public void loadFiles(int location) {
        Observable.fromCallable(() -> scanFiles(location))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listOfResultAndFiltered -> applyFileLists(listOfResultAndFiltered),
                        info -> clearFileLists(info));
    }

    /**
     * Null and whitespace-only entries are dropped and the rest are trimmed before the request,
     * e.g. [" a ", null, "  ", "b"] is sent as ["a", "b"]. An empty result is still sent.
     */
    public void setFileTags(int fileId, List<String> tags) {
        List<String> cleanedTags = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag == null) continue;
                String cleaned = tag.trim();
                if (!TextUtils.isEmpty(cleaned)) {
                    cleanedTags.add(cleaned);
                }
            }
        }
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("token", LoginManager.getToken());
        // user_id is added only when both the login bean and its user exist; otherwise the request
        // carries just the token.
        if (LoginManager.getLoginBean() != null && LoginManager.getLoginBean().getUser() != null) {
            requestBody.put("user_id", String.valueOf(LoginManager.getLoginBean().getUser().getId()));
        }
        request(getApi().updateTags(fileId, requestBody, cleanedTags), new HttpCallback<CloudFile>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showError("标签设置发生异常：" + msg);
            }

            @Override
            public void onSuccess(CloudFile result) {
                selectedTags.setValue(cleanedTags);
            }

        });
    }

    /**
     * Asks for confirmation before deleting. The adapter row at position is removed only if the
     * deletion succeeds.
     */
    public void confirmDeleteFile(int position, File file, FileListAdapter adapter) {
        MessageDialog.build()
                .setTitle("提示")
                .setMessage("是否删除此文件?")
                .setOkButton("确定", (dialog, v) -> deleteFile(file, adapter, position, dialog, v))
                .setCancelButton("取消")
                .show();
    }

    /**
     * Shows modification time, name and absolute path. Tapping the path copies it to the
     * clipboard.
     */
    public void showFileDetail(File file) {
        MessageDialog.build()
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_fileinfo) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        ThreeTextBinding viewDataBinding = ThreeTextBinding.bind(v);
                        viewDataBinding.secondText.setText(file.getName());
                        viewDataBinding.thirdText.setText(file.getAbsolutePath());
                        viewDataBinding.firstText.setText(TimeUtils.millis2String(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
                        viewDataBinding.thirdText.setOnClickListener((v2) -> {
                            ClipboardUtils.copyText(viewDataBinding.thirdText.getText());
                            ToastUtil.showSuccess("文件路径已复制到剪贴板。");
                        });
                    }
                })
                .setOkButton("确定")
                .show();
    }

    /**
     * Prompts for a new name, prefilled with the current one. Empty input and a name already taken
     * in the same folder show errors, and an unchanged name does nothing. Otherwise the file is
     * renamed within its folder and an event is posted on the default EventBus. The listener
     * returns false in every case.
     */
    public void renameFile(File file, String type) {
        InputDialog.build()
                .setTitle(type)
                .setMessage("请输入文件名称(不能跟文件目录重名)")
                .setInputText(file.getName())
                .setOkButton("确定", new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog dialog, View v, String inputStr) {
                        if (TextUtils.isEmpty(dialog.getInputText())) {
                            ToastUtil.showError("文件名不能为空！");
                        } else if (dialog.getInputText().equals(file.getName())) {
                            // 名称未变化时直接关闭
                        } else if (new File(file.getParent() + File.separator + dialog.getInputText()).exists()) {
                            ToastUtil.showError("已存在同名文件！");
                        } else {
                            com.blankj.utilcode.util.FileUtils.rename(file, dialog.getInputText());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("even_stop_videorecord", null));
                        }
                        return false;
                    }
                })
                .setCancelButton("取消")
                .show();
    }

    /**
     * Needs tags loaded first through loadTags; with none it shows a toast and opens no dialog.
     * Selections accumulate in selectedLabels through the adapter callback and are handed to
     * confirmTags when OK is pressed.
     */
    public void pickTags(Context context, OSSResult ossResult) {
        List<String> names = this.tags.getValue();
        if (names == null || names.isEmpty()) {
            ToastUtil.showError("暂无可选标签");
            return;
        }
        List<String> selectedLabels = new ArrayList<>();
        MessageDialog
                .build()
                .setTitle("请给待上传文件添加一个标签")
                .setCustomView(new OnBindView<MessageDialog>(R.layout.flow_tags) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        RecyclerView tagsView = v.findViewById(R.id.fbl_labels);
                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
                        tagsView.setLayoutManager(flexboxLayoutManager);
                        tagsView.setAdapter(new TagAdapter(names, null,
                                TagAdapter.SelectMode.SINGLE, new TagAdapter.OnTagSelectListener() {
                            @Override
                            public void onTagSelected(String item, boolean isSelected) {
                                if (isSelected) {
                                    // The contains check keeps a repeated select callback from
                                    // adding a tag twice, and a deselect removes the tag.
                                    if (!selectedLabels.contains(item))
                                        selectedLabels.add(item);
                                } else
                                    selectedLabels.remove(item);
                            }
                        }));
                    }
                }).setOkButton("确定", (dialog, v) -> confirmTags(selectedLabels, ossResult, dialog, v))
                .setCancelButton("取消")
                .show();
    }

    /**
     * Precondition: initOssClient has set ossClient. The file at path is uploaded under
     * ossResult's object key while a progress dialog is shown. On success the file is tagged under
     * the file id held in uploadResult, not the one in ossResult.
     */
    public void uploadFile(Context context, OSSResult ossResult, String path) {
        // 构造上传请求
        PutObjectRequest request = new PutObjectRequest("usbcamera", ossResult.getObject_key(), path);
        WaitDialog waitDialog = WaitDialog.show("文件上传中", 0.1f);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Fraction of bytes sent: 512 of 2048 gives 0.25, shown as "25%". The int cast
                // truncates, so 0.999 shows as 99%.
                float percent = (float) currentSize / (float) totalSize;
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize + " progress >> " + percent);
                waitDialog.setProgress(percent);
                waitDialog.setMessageContent("上传已完成 " + (int) (percent * 100) + "%");
            }
        });
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Dialog and LiveData work is moved to the main thread with scheduleDirect rather
                // than done on the callback's thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    waitDialog.doDismiss();
                    uploading.setValue(false);
                    ToastUtil.showError("文件上传失败！");
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常，例如网络异常等
                    clientException.printStackTrace();
                }

                // Server-side errors carry an error code, request id, host id and raw message, and
                // these are only logged.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                AndroidSchedulers.mainThread().scheduleDirect(() -> waitDialog.doDismiss());
                // postValue is used here because this line runs in the callback, outside the
                // main-thread block.
                uploading.postValue(true);
                // Reads uploadResult at call time, so registerLocalFile's reply must already be
                // stored.
                tagLocalFile(context, uploadResult.getValue().getFile_id(), new File(path));
            }
        });
    }

    public void registerLocalFile(String token, File file) {
        FileHashUtils
                .getSha256(file.getAbsolutePath())
                .subscribe(sha256 -> registerCloudFile(file, sha256, token),
                        info -> logUploadError(info));
    }

    /**
     * Builds the upload prompt with the path in red and the size in blue. The text before the path
     * is 9 characters and the text between the path and the size is 7, which gives the offsets.
     * For a 20-character path and a 6-character size, red covers 9..29 and blue covers 36..42.
     */
    public SpannableStringBuilder buildUploadPrompt(String result) {
        String fileSizeText = FileUtils2.getFileSizeText(result);
        String content = "是否需要将文件:\n" + result + "\n(文件大小:" + fileSizeText + ")\n上传至云存储?";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start2 = 9 + result.length();
        int end2 = start2 + 7 + fileSizeText.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), 9, start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), start2 + 7, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * A cached list is used only when it was written today and parses to a non-empty list. An
     * empty, unreadable or older cache falls through to the server request.
     */
    public void loadTags() {
        // 优先使用本地缓存的标签
        if (TimeUtils.isToday(App.getInstance().readLong("cloud_file_tags_time", 0l))) {
            String json = App.getInstance().readString("cloud_file_tags", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {
                        tags.setValue(list);
                        MainActivity.tagNames = list;
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        // A failed request leaves both tags and the cache untouched.
        request(getApi().getTags(map), new HttpCallback<List<String>>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(List<String> result) {
                // The result is posted and assigned to MainActivity.tagNames even when it is null or
                // empty. Only a non-empty list is cached.
                tags.setValue(result);
                MainActivity.tagNames = result;
                if (result != null && !result.isEmpty()) {
                    try {
                        App.getInstance().writeString("cloud_file_tags", new Gson().toJson(result));
                        App.getInstance().writeLong("cloud_file_tags_time", System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier client, so each call switches later uploads to the STS credentials (key
     * id, secret, security token) in the given OSSResult. SDK logging is switched on here as well.
     * It must run before uploadFile.
     */
    public void initOssClient(Context context, OSSResult ossResult) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // 读写超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(ossResult.getAccessKeyId(),
                ossResult.getAccessKeySecret(),
                ossResult.getSecurityToken());
        ossClient = new OSSClient(context, config.UrlConfig.serverUrl("https://oss-cn-beijing.aliyuncs.com"), provider, conf);
    }
}
