/*
 * Lists local recordings in a RecyclerView and lets the user play, share, rename, upload,
 * date-filter and delete them. CloudFileViewModel supplies the data: loadFiles runs only after the
 * storage-permission request succeeds, filteredFiles refills the displayed `files` list, and
 * allFiles refills `uploadedFiles`, which the date filter and calendar read from. An upload is a
 * chain of view-model observables keyed by pendingPosition: registerLocalFile, then uploadResult,
 * then pickTags, then selectedTags, then uploadFile, then uploading. Deletion runs one file after
 * another on an RxJava IO thread and reloads the list when all succeed, while the adapter's edit
 * mode drives the batch-delete title bar and disables pull-to-refresh.
 */
package app.filelist;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import annotation.ActivityRoute;

import app.databinding.CalendarBindingBase;
import app.databinding.RadioTabBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LocalFileUploadStatusTracker;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.OSSResult;
import com.elbetia.monitor.mvp.adapter.FileListAdapter;
import com.elbetia.monitor.mvvm.base.BaseFragment;
import com.elbetia.monitor.mvvm.filestore.CloudFileViewModel;
import com.elbetia.monitor.utils.FileDateComparator;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.PermissionUtils;
import com.elbetia.monitor.utils.ShareUtils;
import app.log.ToastUtil;
import com.elbetia.monitor.widget.ncalendar.calendar.BaseCalendar;
import com.elbetia.monitor.widget.ncalendar.enumeration.CheckModel;
import com.elbetia.monitor.widget.ncalendar.enumeration.DateChangeBehavior;
import com.elbetia.monitor.widget.ncalendar.enumeration.MultipleCountModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import listener.ItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

import observer.BaseObserver;

import prefs.DialogShownStore;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;

@ActivityRoute
public class FileListFragment extends BaseFragment<RadioTabBinding> {

    /**
     * Renders `files`, and owns the edit-mode flag and the current selection used for batch
     * delete.
     */
    private FileListAdapter fileAdapter;
    /**
     * The list handed to the adapter. Every update in this class clears and refills it in place,
     * then notifies the adapter, rather than assigning a new list.
     */
    private List<File> files;
    /**
     * Latest full list delivered by allFiles. The date filter, the calendar marks and "view all"
     * read it, while the displayed `files` may be a filtered subset.
     */
    private List<File> uploadedFiles;
    private CloudFileViewModel fileStoreViewModel;
    /**
     * Holds the paths of successfully uploaded files. The adapter gets it too, and it is saved
     * after each successful upload.
     */
    private LocalFileUploadStatusTracker uploadTracker;
    /**
     * -1 means no upload is in progress; otherwise it is the adapter position whose file is being
     * uploaded. The uploading observer resets it to -1 on both success and failure.
     */
    private int pendingPosition = -1;
    /**
     * 0 for tabAll, 1 for tabCloud, 2 for tabLocal, passed unchanged to loadFiles.
     */
    int filterMode = 0;
    /**
     * Set on Android 11+ when all-files access is missing, so that onResume can reload once the
     * user grants it in settings.
     */
    boolean needStoragePermission = false;
    /**
     * Kept in a field so the listeners inside the dialog's own view can dismiss it.
     */
    CustomDialog calendarDialog;
    /**
     * Does nothing outside edit mode. It clears the selection before toggling, then hides the
     * title bar and re-enables refresh, so a reload or filter never leaves a selection pointing at
     * a replaced list.
     */
    private void exitSelectMode() {
        if (fileAdapter.isEditMode()) {
            fileAdapter.clearSelection();
            fileAdapter.toggleEditMode();
            binding.titleText.setVisibility(View.GONE);
            binding.refreshLayout.setEnabled(true);
        }
    }

    /**
     * Keeps only non-empty mp4 files whose last-modified local date, formatted as yyyy-MM-dd,
     * equals selectedDate. It exits select mode first.
     */
    private void filterByDate(String selectedDate) {
        try {
            exitSelectMode();
            // A null or blank date shows a warning and leaves the list as it was.
            if (selectedDate == null || selectedDate.trim().isEmpty()) {
                ToastUtil.showWarning("请选择日期");
                return;
            }

            List<File> temp = new ArrayList<>();
            // Prefers the full list from allFiles. If that has not arrived yet, it falls back to
            // the list currently shown, so the result can only narrow what is already on screen.
            List<File> sourceList = (uploadedFiles != null && !uploadedFiles.isEmpty()) ? uploadedFiles : files;

            if (sourceList != null && !sourceList.isEmpty()) {
                for (File f : sourceList) {
                    // f.length() is 0 for missing files as well, and the suffix check runs on the
                    // lowercased name, so ".MP4" also passes.
                    if (f != null && f.exists() && f.length() > 0 && f.getName().toLowerCase().endsWith("mp4")) {
                        // Joda's LocalDate uses the default time zone, and its toString gives the
                        // same ISO form as the calendar's date strings, so the equals check
                        // compares like with like.
                        String fileDate = new LocalDate(f.lastModified()).toString();  // yyyy-MM-dd
                        if (fileDate.equals(selectedDate)) {
                            temp.add(f);
                        }
                    }
                }
            }

            // Sorted with FileDateComparator before being copied into the displayed list.
            Collections.sort(temp, new FileDateComparator());
            files.clear();
            files.addAll(temp);
            fileAdapter.notifyDataSetChanged();

            // An empty result switches to the empty view with the no_files text and hides the
            // action button, the same handling the filteredFiles observer uses.
            if (files.size() == 0) {
                binding.tabGroupLayout.setVisibility(View.VISIBLE);
                binding.itemList.setVisibility(View.GONE);
                binding.emptyText.setText(R.string.no_files);
                binding.actionButton.setVisibility(View.GONE);
            } else {
                binding.itemList.setVisibility(View.VISIBLE);
                binding.tabGroupLayout.setVisibility(View.GONE);
            }

        } catch (Throwable throwable) {
            // Any failure is only printed, so the list may be left as it stood at the moment of
            // the throw.
            throwable.printStackTrace();
        }
    }



    /**
     * Each list child plays the from-bottom animation in normal order. A delay of 0.2 offsets
     * every child's start by 20% of the animation's duration after the previous child.
     */
    private void initLayoutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_from_bottom);
        //动画控制器：分别对应布局的子视图,显示顺序，时间间隔//
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.2f);
        //为布局设置动画//
        binding.itemList.setLayoutAnimation(controller);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_filestore;
    }




    /**
     * Creates the lists, adapter and tracker that setListeners' observers write into, then wires
     * every list and title interaction.
     */
    @Override
    public void initData() {
        uploadTracker = new LocalFileUploadStatusTracker().get();
        files = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        fileAdapter = new FileListAdapter(files, uploadTracker);
        binding.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.itemList.setAdapter(fileAdapter);
        initLayoutAnimation();
        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());


        //上传文件或者删除文件
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));


        //点击文件进行播放
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // A long press offers two choices: index 0 deletes this one file after a confirmation, and
        // index 1 enters batch edit mode. Returning true consumes the long press.
        fileAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                BottomMenu.show("请选择一种操作方式", new String[]{"删除此文件", "批量删除操作"}, new OnMenuItemClickListener<BottomMenu>() {
                    @Override
                    public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
                        dialog.dismiss();


                        if(index==0)
                        {

                            //删除本地文件
                            File file = fileAdapter.getData().get(position);
                            // The file is read when the menu item is picked, and the confirmation
                            // shows its absolute path before deleteSingleFile runs.
                            MessageDialog.build().setTitle("温馨提示")
                                    .setMessage("是否确定选择删除此文件?\n" + file.getAbsolutePath())
                                    .setOkButton("确定", (dialog1, v) -> deleteSingleFile(file, dialog1, v))
                                    .setCancelButton("取消").show();

                        }else if(index==1)
                        {
                            //进入批量编辑模式
                            fileAdapter.toggleEditMode();
                            // The title bar doubles as the batch-delete button. Its click goes to
                            // onDeleteButtonClick and its text is later replaced by the selected
                            // count.
                            binding.titleText.setText(R.string.select_delete_files);
                            binding.titleText.setVisibility(View.VISIBLE);
                            // In edit mode refresh is disabled, so pulling down cannot reload the
                            // list under an active selection.
                            binding.refreshLayout.setEnabled(!fileAdapter.isEditMode());
                        }



                        return false;
                    }
                });


                return true;
            }
        });

        // Any tab change updates filterMode and reloads through the permission request.
        binding.tabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onFilterChanged(group, checkedId));

        //监听点击批量删除文件
        binding.titleText.setOnClickListener(v -> onDeleteButtonClick(v));

        //监听文件item选中事件
        fileAdapter.setItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onSelectionChanged(int count) {
                // The count is written only while in edit mode, so the title text is not
                // overwritten otherwise.
                if (fileAdapter.isEditMode()) {
                    binding.titleText.setText(getString(R.string.selected_files, count));
                }
            }
        });

    }

    /**
     * Wraps the file in a one-element set and reuses the batch path, which brings the progress
     * dialog and the reload afterwards.
     */
    private boolean deleteSingleFile(File file, MessageDialog dialog, View v) {

        HashSet<File> hs = new HashSet<File>();
        hs.add(file);
        deleteFiles(getContext(), hs);

        return false;
    }

    /**
     * 返回键如果在多选模式下，则退出多选模式
     * */
    public boolean handleBackPress() {
        // 如果是多选模式，优先退出
        if (fileAdapter.isEditMode()) {
            // Returning true tells the caller the back press was used to leave select mode.
            exitSelectMode();
            return true; // 已处理，不再向上
        }
        return false; // 未处理，让Activity处理
    }

    //显示日期选择界面
    public void showDatePicker(Context context) {
        // Shows a calendar dialog in which every day that has an mp4 recording is pre-checked, so
        // the checks act as markers. A tap is then detected by comparing the checked set against
        // those markers, and the dialog is used to pick one day.
        calendarDialog = CustomDialog.build().setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_calendar) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                CalendarBindingBase calendarBinding = androidx.databinding.DataBindingUtil.bind(v);
                if (calendarBinding == null) return;

                List<String> availableDateStrList = new ArrayList<>();
                Map<String, Integer> dateCountMap = new HashMap<>();
                // Stays null when uploadedFiles is empty and the directory is missing or
                // unreadable, in which case no day is marked.
                List<File> sourceList = null;

                try {
                    if (uploadedFiles != null && !uploadedFiles.isEmpty()) {
                        sourceList = uploadedFiles;
                    } else {
                        // 如果 uploadedFiles 为空，则尝试读取目录
                        File dir = new File(UVCCameraHelper.ROOT_PATH+"USBCamera/");
                        // Fallback when allFiles has not delivered: only the top level of
                        // ROOT_PATH + "USBCamera/" is listed, without recursing into subfolders.
                        if (dir.exists() && dir.isDirectory()) {
                            // listFiles returns null on an I/O error, which is why it is checked
                            // before being wrapped.
                            File[] listFiles = dir.listFiles();
                            if (listFiles != null) {
                                sourceList = Arrays.asList(listFiles);
                            }
                        }
                    }

                    if (sourceList != null) {
                        for (File f : sourceList) {
                            // Null and zero-length entries are skipped, and a missing file also
                            // reports a length of 0.
                            if (f == null || f.length() <= 0) continue;
                            String name = f.getName().toLowerCase();
                            if (!name.endsWith("mp4")) continue;

                            String dateStr = new LocalDate(f.lastModified()).toString(); // yyyy-MM-dd
                            // Counts recordings per date, but only the distinct keys are used, to
                            // mark days.
                            dateCountMap.merge(dateStr, 1, Integer::sum);
                        }

                        availableDateStrList.addAll(dateCountMap.keySet());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // 设置日历多选
                calendarBinding.calendar.setCheckMode(CheckModel.MULTIPLE);
                // Multiple-check mode with a limit of 2000 lets every recording day be checked at
                // the same time.
                calendarBinding.calendar.setMultipleCount(2000, MultipleCountModel.FULL_REMOVE_FIRST);

                if (!availableDateStrList.isEmpty()) {
                    calendarBinding.calendar.setCheckedDates(availableDateStrList);
                }

                // One-element array so the lambda below can write to it from a local variable.
                final String[] selectedDate = new String[1];

                //点击查看全部文件
                calendarBinding.tvLabel1.setOnClickListener(new View.OnClickListener() {
                    // Restores the full list from uploadedFiles. The views switch from the empty
                    // view to the list only when that list is non-empty.
                    @Override
                    public void onClick(View v) {

                        // "View all" restores the full list, and the list in place of the empty view.
                        files.clear();
                        if(uploadedFiles!=null)
                            files.addAll(uploadedFiles);
                        if (!files.isEmpty()) {
                            binding.itemList.setVisibility(View.VISIBLE);
                            binding.tabGroupLayout.setVisibility(View.GONE);
                        }

                        fileAdapter.notifyDataSetChanged();

                        calendarDialog.dismiss();

                    }
                });

                // Snapshot of the marked days taken at bind time, against which each tap is
                // compared.
                HashSet<String> availableDateStrSet = new HashSet(availableDateStrList);
                calendarBinding.calendar.setOnCalendarMultipleChangedListener(
                        (BaseCalendar calendar, int year, int month,
                         List<LocalDate> pickedDateList,
                         List<LocalDate> pendingDateList,
                         DateChangeBehavior behavior) -> {
                            // The month and year labels are updated on every change, including
                            // page swipes.
                            calendarBinding.tvLabel2.setText(String.valueOf(month));
                            calendarBinding.tvLabel3.setText(year + " 年");

                            // pendingDateList is converted to ISO strings so it can be compared
                            // with the marked-day strings.
                            HashSet<String> pickedDateSet = new HashSet();
                            for (LocalDate date : pendingDateList) {
                                pickedDateSet.add(date.toString());
                            }

                            // Only taps filter; page changes just relabel. Example: marked days
                            // {A,B}. A tap on unmarked C checks it, giving {A,B,C}, so the first
                            // loop finds C and the list becomes empty. A tap on marked A unchecks
                            // it, giving {B}; the first loop finds nothing and the second finds A,
                            // so A's recordings are shown. If nothing differs, newlyClicked stays
                            // null and filterByDate shows its warning.
                            if (behavior == DateChangeBehavior.CLICK || behavior == DateChangeBehavior.CLICK_PAGE) {
                                // Step 1: 查找新点击的日期（即新加入的那个）
                                String newlyClicked = null;
                                for (String date : pickedDateSet) {
                                    if (!availableDateStrSet.contains(date)) {
                                        newlyClicked = date;
                                        break;
                                    }
                                }

                                // 没有新加入的日期时，取被取消选中的那个
                                if (newlyClicked == null) {
                                    for (String date : availableDateStrSet) {
                                        if (!pickedDateSet.contains(date)) {
                                            newlyClicked = date;
                                            break;
                                        }
                                    }
                                }

                                selectedDate[0] = newlyClicked;

                                // Filters the displayed list, then dismisses the dialog and resets
                                // the marks to the recording days.
                                filterByDate(selectedDate[0]);

                                // 关闭对话框
                                calendarDialog.dismiss();

                                // 恢复选中
                                calendarBinding.calendar.setCheckedDates(availableDateStrList);
                            }
                        }
                );
            }
        }).setMaskColor(androidx.core.content.ContextCompat.getColor(context, R.color.white)).show();
    }



    //开始上传,设置上传标志位，状态
    private boolean onUploadConfirm(int position, MessageDialog dialog, View v) {
        // Step one of the upload chain. It remembers the position and registers the file, and the
        // reply arrives through the uploadResult observer. If the user is not logged in, it shows
        // a warning and pendingPosition stays unchanged.
        if (LoginManager.isLoggedIn()) {
            pendingPosition = position;
            fileStoreViewModel.registerLocalFile(LoginManager.getToken(), fileAdapter.getData().get(position));
        } else {
            ToastUtil.showWarning("请先登陆之后再使用此功能");
        }
        return false;
    }

    //列表文件item点击上传和分享
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The file is taken from the adapter's data at the tapped position.
        File file = fileAdapter.getData().get(position);

        int id = view.getId();
        if (id == R.id.deleteButton) {
            // Single deletion from the row button goes through the view model with the adapter,
            // not through deleteFiles.
            fileStoreViewModel.confirmDeleteFile(position, file, fileAdapter);
        } else if (id == R.id.shareButton) {
            ShareUtils.shareFile(getContext(), file);
        } else if (id == R.id.detailButton) {
            fileStoreViewModel.showFileDetail(file);
        } else if (id == R.id.renameButton) {
            fileStoreViewModel.renameFile(file, "重命名");
        } else if (id == R.id.btn_upload_cloud) {
            // The confirmation text is built by the view model from the file's absolute path.
            String filePath = files.get(position).getAbsolutePath();
            MessageDialog.build().setTitle("温馨提示")
                    .setMessage(fileStoreViewModel.buildUploadPrompt(filePath))
                    .setOkButton("确定", (dialog, v) -> onUploadConfirm(position, dialog, v)).setCancelButton("取消")
                    .show();
        }
    }


    //点击文件播放，或者处于多选状态下
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap on a row simulates a click on its checkbox, so the checkbox's own
        // handler updates the selection and the count.
        if (fileAdapter.isEditMode()) {
            CheckBox cbSelect = view.findViewById(R.id.checkbox);
            cbSelect.performClick();  // 触发 checkbox 点击逻辑
        } else {
            File file = fileAdapter.getData().get(position);
            // A name ending in jpg opens the image page; every other file, mp4 included, opens the
            // video page.
            if (file.getName().toLowerCase().endsWith("jpg")) {
                openImagePage(file.getAbsolutePath());
            } else {
                openVideoPage(file.getAbsolutePath(), true);
            }
        }
    }

    //打开图片查看页面
    private void openImagePage(String path) {
        Intent intent = newIntent();
        // key_fragment chooses which page the started activity shows: 5 here and 4 in
        // openVideoPage.
        intent.putExtra("key_fragment", 5);
        intent.putExtra("key_path", path);
        startActivity(intent);
    }

    //打开视频播放页面
    private void openVideoPage(String path, boolean fromFile) {
        Intent intent = newIntent();
        intent.putExtra("key_fragment", 4);
        intent.putExtra("key_path", path);
        intent.putExtra("key_isfromfile", fromFile);
        startActivity(intent);
    }


    //切换过滤模式后重新加载文件列表
    private void onFilterChanged(RadioGroup group, int checkedId) {
        // The numbers are not in tab order: tabLocal maps to 2 and tabCloud to 1.
        if (checkedId == R.id.tabAll) {
            filterMode = 0;
        } else if (checkedId == R.id.tabLocal) {
            filterMode = 2;
        } else if (checkedId == R.id.tabCloud) {
            filterMode = 1;
        }

        requestStoragePermissionAndLoad();
    }


    //文件列表下拉刷新
    private void onRefresh() {
        // The spinner stops at once because loading is asynchronous; the new list arrives later
        // through filteredFiles.
        requestStoragePermissionAndLoad();
        binding.refreshLayout.setRefreshing(false);
    }


    //确认批量删除
    private void onDeleteSelectedConfirm(HashSet<File> selectedFiles, DialogInterface dialog, int which) {
        // deleteFiles copies the set before returning, so the clearSelection that follows cannot
        // shrink the batch, even if that set is the adapter's own selection. The UI leaves edit
        // mode without waiting for the deletion to finish.
        deleteFiles(getContext(), selectedFiles);
        binding.titleText.setVisibility(View.GONE);
        fileAdapter.toggleEditMode();
        fileAdapter.clearSelection();
        binding.refreshLayout.setEnabled(!fileAdapter.isEditMode()); // 恢复可刷新状态
    }

    //弹框确认是否将已选中item删除
    private void onDeleteButtonClick(View v) {
        // With at least one file selected, a confirmation naming the count is shown. With nothing
        // selected, a tap on the title leaves edit mode.
        if (fileAdapter.isEditMode() && fileAdapter.getSelectedFiles().size() > 0) {
            HashSet<File> selectedFiles = fileAdapter.getSelectedFiles();
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.confirm_delete_files_title)
                    .setMessage(getString(R.string.confirm_delete_files_message, fileAdapter.getSelectedFiles().size()))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteSelectedConfirm(selectedFiles, dialog, which))
                    .create()
                    .show();
        } else {
            fileAdapter.toggleEditMode();
            binding.titleText.setVisibility(View.GONE);
            binding.refreshLayout.setEnabled(!fileAdapter.isEditMode()); // 恢复可刷新状态
        }
    }

    /**
     * Always exits select mode first. It asks for WRITE_EXTERNAL_STORAGE through PermissionUtils
     * and loads with the current filterMode only once that is granted. A denial shows the empty
     * view instead of the list.
     */
    private void requestStoragePermissionAndLoad() {
        exitSelectMode();
        PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                fileStoreViewModel.loadFiles(filterMode);
            }

            @Override
            public void onDenied() {
                ToastUtil.showError(getString(R.string.permission_denied));
                binding.tabGroupLayout.setVisibility(View.VISIBLE);
                binding.itemList.setVisibility(View.GONE);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //全部删除完成之后
    private void onDeleteSuccess(ProgressDialog loadingDialog) throws Exception {
        // Runs on the main thread only after every file has been deleted without error. It clears
        // the selection and reloads so that the deleted rows disappear.
        loadingDialog.dismiss();
        fileAdapter.getSelectedFiles().clear();
        ToastUtil.showInfo(getString(R.string.delete_success));
        requestStoragePermissionAndLoad();
    }

    //删除一个item之后的动作
    private static void onDeleteNext(Boolean deleted) throws Exception {

    }

    //删除一个item报错之后
    private static void onDeleteError(ProgressDialog loadingDialog, Throwable e) throws Exception {
        // The first failure ends the RxJava stream, so the remaining files are not attempted,
        // onDeleteSuccess does not run and the list is not reloaded. Only the progress dialog is
        // closed here.
        e.printStackTrace();
        loadingDialog.dismiss();
        ToastUtil.showError("文件删除失败：" + e.getMessage());
    }

    //删除一个item
    private static Boolean deleteFile(File file) throws Exception {

        // File.delete reports failure as false rather than throwing, so that is turned into an
        // error here for onDeleteError to report.
        if (!file.delete()) throw new java.io.IOException(file.getName());
        // The returned value reaches onDeleteNext, which ignores it.
        return true;
    }

    //批量删除本地视频
    public void deleteFiles(Context context, HashSet<File> filesToDelete) {
        // The progress dialog cannot be cancelled, so it stays up until onDeleteSuccess or
        // onDeleteError dismisses it. Below it, the set is copied into a list, each file is
        // deleted on the IO scheduler, and the completion and error callbacks are moved to the
        // main thread so they can touch the dialog and the views.
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.deleting));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // 逐个删除文件，全部完成后刷新列表
        io.reactivex.Observable.fromIterable(new ArrayList<File>(filesToDelete))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(file -> deleteFile(file))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> onDeleteSuccess(loadingDialog))
                .subscribe(deleted -> onDeleteNext(deleted), throwable -> onDeleteError(loadingDialog, throwable));

    }

    @Override
    public void initView() {
        binding.toolbar.setTitle(R.string.files);
    }


    // 权限处理（Android 6+ 检查存储权限，Android 11+ 需要所有文件访问权限）
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs each time the fragment is shown. On the first showing it only records that the
        // storage prompt was seen and then requests and loads. On later showings it checks access
        // first and shows the hint view instead of loading when access is missing.
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            if(DialogShownStore.hasShown("ask_storage"))
            {
                // Example traces: on API 33 the condition holds and all-files access decides the
                // outcome. On API 28 with the permission granted it is false and loading proceeds.
                // Below API 23 it is always false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            // 再次提示开启权限
                            needStoragePermission = true;
                            showNoPermissionView();
                            return;

                        }
                    } else {
                        showNoPermissionView();
                        return;
                    }
                }
            }else{
                DialogShownStore.markShown("ask_storage");
            }

            requestStoragePermissionAndLoad();
        }


    }

    /**
     * Shows the storage hint with the action button visible. onViewClicked routes that button to
     * requestStoragePermissionAndLoad.
     */
    private void showNoPermissionView() {
        binding.emptyText.setText(R.string.storage_permission_hint);
        binding.tabGroupLayout.setVisibility(View.VISIBLE);
        binding.itemList.setVisibility(View.GONE);
        binding.actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // On Android 11+, returning with the flag set and all-files access now granted clears the
        // flag and reloads once.
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(needStoragePermission && Environment.isExternalStorageManager())
            {
                needStoragePermission = false;
                requestStoragePermissionAndLoad();
            }
        }
    }

    @Override
    public void setListeners() {
        // The fragment itself, not the view model, is bound as the layout's viewModel variable.
        binding.setViewModel(this);
        fileStoreViewModel = getViewModel(CloudFileViewModel.class);
        // allFiles updates only the source list for the date filter and calendar; it does not
        // change the rows on screen.
        fileStoreViewModel.allFiles.subscribe(this, new BaseObserver<List<File>>() {
            @Override
            public void onNext(List<File> list) {
                uploadedFiles.clear();
                uploadedFiles.addAll(list);
            }
        });

        fileStoreViewModel.uploadResult.observe(this, new Observer<OSSResult>() {
            @Override
            public void onChanged(OSSResult ossResult) {
                // Every result re-initialises the storage client. The tag picker opens only while
                // an upload is pending.
                fileStoreViewModel.initOssClient(getContext(), ossResult);
                if (pendingPosition != -1) {
                    //弹出标签选择框
                    fileStoreViewModel.pickTags(getContext(), ossResult);
                }
            }
        });

        fileStoreViewModel.selectedTags.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                // Choosing tags starts the actual upload of the pending file, using the latest
                // uploadResult. The tag list passed in is not used here.
                fileStoreViewModel.uploadFile(getContext(), fileStoreViewModel.uploadResult.getValue(), files.get(pendingPosition).getAbsolutePath());
            }
        });

        fileStoreViewModel.uploading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean uploaded) {
                // On success the path is recorded and saved, the row is redrawn to show its new
                // state, and the cloud list is told to refresh through EventBus.
                if (uploaded) {
                    // Must read pendingPosition before it is reset to -1 a few lines below.
                    uploadTracker.getFileTracker().add(files.get(pendingPosition).getAbsolutePath());
                    uploadTracker.save();
                    fileAdapter.notifyItemChanged(pendingPosition);
                    //恢复初始位置
                    pendingPosition = -1;

                    //通知云部件文件列表更新
                    EventBus.getDefault()
                            .post(new MessageEvent("event_refreshcloudlist", null));
                } else {
                    // a failed upload ends the pending state
                    pendingPosition = -1;
                }
            }
        });


        //文件列表
        fileStoreViewModel.filteredFiles.subscribe(this, new BaseObserver<List<File>>() {
            @Override
            public void onNext(List<File> list) {
                // Replaces the displayed list with the view model's result for the current
                // filterMode.
                files.clear();
                files.addAll(list);
                fileAdapter.notifyDataSetChanged();
                if (files.size() == 0) {
                    binding.tabGroupLayout.setVisibility(View.VISIBLE);
                    binding.itemList.setVisibility(View.GONE);
                    binding.emptyText.setText(R.string.no_files);
                    binding.actionButton.setVisibility(View.GONE);
                } else {
                    binding.itemList.setVisibility(View.VISIBLE);
                    binding.tabGroupLayout.setVisibility(View.GONE);
                }

            }
        });

        // Tags load once at setup and again after each login event.
        fileStoreViewModel.loadTags();
    }

    public void onViewClicked(View view) {
        // actionButton retries the permission request and load; tv_menu opens the date picker.
        switch (view.getId()) {
            case R.id.actionButton:
                requestStoragePermissionAndLoad();
                break;
            case R.id.tv_menu:
                showDatePicker(getContext());
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat msg) {
        // Tags are loaded again after a login so that the tags for the new session are available.
        if (msg.getType() == EventWechat.LOGIN_SUCCESS) {
            fileStoreViewModel.loadTags();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        // Only this exact message text triggers a reload. Other MessageEvents, including the
        // refresh event this class posts itself, are ignored.
        if (msg.getMessage().equals("even_stop_videorecord")) {
            requestStoragePermissionAndLoad();
        }
    }


}
