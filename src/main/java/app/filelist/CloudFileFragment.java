/*
 * A screen that lists the user's cloud-stored files and lets them search, filter by type and tag,
 * download and open, rename or delete them, with a coloured storage-usage subtitle. initView
 * creates the view model and adapter and wires the clicks, and setListeners observes the view
 * model's LiveData and starts the first load, so setListeners depends on viewModel and fileAdapter
 * already being assigned. Files flow from loadFiles through viewModel.searchFiles into fileList
 * and then into showFiles. A download takes two steps: a tap stores selectedFile and asks for a
 * URL, and the downloadUrl observer fetches the file and opens it. Scrolling the list moves and
 * narrows the container and fades the toolbar title.
 */
package app.filelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.CloudFileViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.vector.update_app.HttpManager;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.CloudSpaceResult;
import com.elbetia.monitor.bean.DeleteCloudFileResult;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.mvp.adapter.CloudFileListAdapter;
import com.elbetia.monitor.mvvm.base.BaseFragment;
import com.elbetia.monitor.mvvm.filestore.TagAdapter;
import com.elbetia.monitor.utils.DisplayUtils;
import com.elbetia.monitor.utils.FileUtils2;
import com.elbetia.monitor.utils.LoginManager;
import app.log.ToastUtil;
import com.elbetia.monitor.utils.updateapp.UpdateAppHttpUtil;

import app.databinding.ListBindingBase;
import app.databinding.ToolbarListBinding2;

import dialog.CalendarDialog;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import annotation.ActivityRoute;

@ActivityRoute
public class CloudFileFragment extends BaseFragment<ToolbarListBinding2> {
    /**
     * Starts empty in initView and is refilled only through showFiles or trimmed by the delete
     * observer.
     */
    private CloudFileListAdapter fileAdapter;
    public CloudFileViewModel viewModel;
    /**
     * Holds the tapped file between the URL request and the downloadUrl callback, and is cleared
     * once that URL has been used.
     */
    private CloudFile selectedFile;
    /**
     * -1 means no row is pending. A child click sets it and the rename observer consumes it.
     */
    private int clickedPosition = -1;
    /**
     * The layout params of rootContainer, mutated in place and reapplied on every scroll event.
     */
    private ViewGroup.MarginLayoutParams listLayoutParams;
    private int baseTopMargin;
    private int baseWidth;
    private int minWidth;
    private int sidePadding;
    private int contentTop;
    /**
     * Running sum of scroll dy values, kept at zero or above, which drives the shrink and fade.
     */
    private int scrollOffset = 0;
    /**
     * Null until the filter dialog first opens, which then seeds it with both type labels, meaning
     * no type filter.
     */
    List<String> selectedTypes;
    /**
     * Null until the filter dialog seeds it with the all-tags entry. loadFiles may later empty it
     * in place.
     */
    List<String> selectedTags;

    /**
     * Lays the filter chips out in left-aligned rows that wrap onto new lines.
     */
    private FlexboxLayoutManager createFlexLayoutManager() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.FLEX_START);
        return manager;
    }

    /**
     * Each item starts its entry animation 0.1 of the animation's duration after the previous one,
     * in adapter order.
     */
    private void applyLayoutAnimation(RecyclerView list) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.list_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.1f);
        list.setLayoutAnimation(controller);
    }

    /**
     * Observer for fileList. It also stops the refresh spinner, so every load path, including the
     * logged-out empty list, ends the refresh here.
     */
    private void showFiles(List<CloudFile> files) {
        fileAdapter.setNewData(files);
        binding.refreshLayout.setRefreshing(false);
    }

    /***
     * download the selected file
     * @param downloadUrl:file download url
     */
    private void downloadSelectedFile(String downloadUrl) {
        // Without a pending selection the URL is ignored. LiveData hands its last value to a newly
        // attached observer, and this check stops that value from starting a second download.
        if (selectedFile == null) return;
        downloadFile(downloadUrl, selectedFile);
        selectedFile = null;
    }

    private void downloadFile(String downloadUrl, CloudFile file) {
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showError("下载地址为空");
            return;
        }

        // Files land in an app-specific external directory, which is created on first use.
        File downloadDir = new File(getContext().getExternalFilesDir(null), "cloud_downloads");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // The name falls back from the original name to the stored name to "file_" plus the id, so
        // file 42 with both names empty becomes "file_42".
        String fileName = lastPathSegment(file.getOriginal_name());
        if (TextUtils.isEmpty(fileName)) {
            fileName = lastPathSegment(file.getName());
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = lastPathSegment("file_" + file.getId());
        }

        // The wait dialog is closed in both onError and onResponse, so each outcome clears it.
        WaitDialog.show("正在加载文件,请稍后...");
        new UpdateAppHttpUtil().download(downloadUrl, downloadDir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                WaitDialog.dismiss();
                ToastUtil.showError(error);
            }

            @Override
            public void onResponse(File response) {
                WaitDialog.dismiss();
                // The check is on the lowercased name, so "photo.JPG" also opens through
                // openFolder, and every other name goes to openFileFragment.
                if (response.getName().toLowerCase().endsWith("jpg")) {
                    viewModel.openFolder(getContext(), response.getAbsolutePath()); //jpg file
                } else {
                    viewModel.openFileFragment(getContext(), response.getAbsolutePath(), true); //other file type
                }
            }
        });
    }

    /**
     * Strips any directory part so the file stays inside downloadDir: "a/b/c.pdf" becomes "c.pdf",
     * and "." or ".." become "", which sends downloadFile on to its next fallback. Null or empty
     * input is returned unchanged.
     */
    private static String lastPathSegment(String name) {
        if (TextUtils.isEmpty(name)) return name;
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) return "";
        return base;
    }

    private void refreshList() {
        // Returning while a refresh is showing keeps repeated triggers from sending duplicate
        // requests. showFiles clears the flag when the list arrives.
        if (binding.refreshLayout.isRefreshing()) {
            return;
        }
        binding.refreshLayout.setRefreshing(true);
        viewModel.fetchSpaceInfo();
        loadFiles();
    }

    public void onFileSelected(CloudFile file) {
        if (file == null) return;
        this.selectedFile = file;
        // Only the id is sent here. The download itself starts when downloadUrl emits.
        viewModel.requestDownloadUrl(file.getId());
    }

    public void blinkView(View view) {
        // Stops any running view animation and resets alpha so the blink always starts from fully
        // visible.
        view.clearAnimation();
        view.setAlpha(1f);
        ObjectAnimator blinkAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.15f, 1f);
        blinkAnim.setDuration(1000);
        // A repeat count of 5 gives six one-second runs of 1 → 0.15 → 1, about six seconds in all.
        // The end listener puts alpha back to 1.
        blinkAnim.setRepeatCount(5);
        blinkAnim.setRepeatMode(ValueAnimator.RESTART);
        blinkAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1f);
            }
        });
        blinkAnim.start();
    }

    public void onRefresh() {
        // Goes through refreshList, so it keeps the already-refreshing guard and also reloads the
        // space info.
        refreshList();
    }

    public void loadFiles() {
        // An empty type means no type filter, which covers both none and both types selected. With
        // exactly one selected, the first label maps to "video" and anything else to "image".
        String fileType = "";
        if (selectedTypes != null && selectedTypes.size() == 1)
            fileType = selectedTypes.get(0).equals("视频") ? "video" : "image";
        // the "all tags" entry means no tag filter
        if (selectedTags != null && selectedTags.size() == 1 && Objects.equals(selectedTags.get(0), "所有标签")) {
            // Clearing in place leaves an empty, non-null list, so the dialog will not reseed the
            // all-tags entry the next time it opens.
            selectedTags.clear();
        }

        if (LoginManager.isLoggedIn()) {
            viewModel.searchFiles(binding.searchInput.getText().toString(), fileType, selectedTags);
        } else {
            // Posting an empty list still runs showFiles, which clears the rows and stops the
            // spinner.
            viewModel.fileList.setValue(new ArrayList<>());
        }
    }

    public void showFilterDialog() {
        if (!LoginManager.isLoggedIn()) {
            ToastUtil.showWarning("使用云空间相关功能清先进行登陆操作");
            return;
        }
        CalendarDialog.build().setCustomView(new OnBindView<CalendarDialog>(R.layout.dialog_cloud_file_filter) {
            @Override
            public void onBind(CalendarDialog dialog, View rootView) {
                // If the custom view cannot be bound, the dialog stays empty.
                ListBindingBase bind = DataBindingUtil.bind(rootView);
                if (bind == null) return;

                List<String> list = Arrays.asList("视频", "图片");
                // The type chips share the selectedTypes list itself, so taps change the filter
                // directly, even if the dialog closes without confirming.
                if (selectedTypes == null) {
                    selectedTypes = new ArrayList<>();
                    selectedTypes.addAll(list);
                }
                TagAdapter adapter = new TagAdapter(list, selectedTypes, new TagAdapter.OnTagSelectListener() {
                    @Override
                    public void onTagSelected(String tag, boolean isSelected) {
                        if (isSelected) {
                            if (!selectedTypes.contains(tag)) {
                                selectedTypes.add(tag);
                            }
                        } else {
                            selectedTypes.remove(tag);
                        }
                    }
                });

                // The list is copied so that inserting the all-tags entry at position 0 leaves
                // MainActivity.tagNames untouched. A null source gives an empty list.
                List<String> allTag = new ArrayList<>(MainActivity.tagNames == null ? new ArrayList<>() : MainActivity.tagNames);
                if (selectedTags == null) {
                    selectedTags = new ArrayList<>();
                    selectedTags.add("所有标签");
                }
                allTag.add(0, "所有标签");
                applyLayoutAnimation(bind.listBottom);
                bind.listBottom.setLayoutManager(createFlexLayoutManager());
                bind.listBottom.setAdapter(adapter);

                // In single-select mode the listener replaces the whole list with the tapped tag,
                // so selectedTags holds at most one entry.
                TagAdapter tagAdapter = new TagAdapter(allTag, selectedTags, TagAdapter.SelectMode.SINGLE, new TagAdapter.OnTagSelectListener() {
                    @Override
                    public void onTagSelected(String tag, boolean isSelected) {
                        selectedTags.clear();
                        selectedTags.add(tag);
                    }
                });
                applyLayoutAnimation(bind.listTop);
                bind.listTop.setLayoutManager(createFlexLayoutManager());
                bind.listTop.setAdapter(tagAdapter);

                // This view acts as the confirm button. It reloads with the current selections and
                // then closes the dialog.
                bind.tvEmpty.setOnClickListener(v -> {
                    onConfirm(dialog, v);
                });
            }

            private void onConfirm(CalendarDialog dialog, View view) {
                loadFiles();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Delivered on the main thread, so refreshList can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat event) {
        // Only login events refresh this screen. Others are ignored.
        if (event.getType() == EventWechat.LOGIN_SUCCESS) {
            refreshList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_repository;
    }

    @Override
    public void initData() {
        applyLayoutAnimation(binding.listRecycler);
    }

    @Override
    public void setListeners() {
        viewModel.fileList.observe(this, this::showFiles);
        viewModel.renameResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String updatedFile) {
                // The rename result is applied only to a row recorded by a child click. Resetting
                // to -1 makes later results no-ops until the next click.
                if (clickedPosition != -1) {
                    fileAdapter.getData().get(clickedPosition).setName(updatedFile);
                    fileAdapter.notifyItemChanged(clickedPosition);
                    clickedPosition = -1;
                }
            }
        });
        viewModel.downloadUrl.observe(this, this::downloadSelectedFile);
        viewModel.spaceResult.observe(this, new Observer<CloudSpaceResult>() {
            @Override
            public void onChanged(CloudSpaceResult info) {
                // The spans are placed by character offsets. With usedSize "1.2 GB" (6 chars) and
                // totalSize "10 GB", the used span covers 4–10, and the total span starts at
                // 4+6+1+4=15, where the 1 is the newline, and ends at 20.
                String usedSize = FileUtils2.formatFileSize(info.getUsed_bytes());
                String totalSize = FileUtils2.formatFileSize(info.getTotal_bytes());
                String colorText = String.format("已使用:%s\n总容量:%s", usedSize, totalSize);

                int usedStartIdx = "已使用:".length();
                int usedEndIdx = usedStartIdx + usedSize.length();
                int totalStartIdx = "已使用:".length() + usedSize.length() + 1 + "总容量:".length();
                int totalEndIdx = totalStartIdx + totalSize.length();
                SpannableString spannableString = new SpannableString(colorText);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4CAF50")), usedStartIdx, usedEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), totalStartIdx, totalEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.subtitleText.setText(spannableString);
                // The divider blinks on each space update to draw attention to the new figures.
                blinkView(binding.dividerView);
            }
        });
        viewModel.deleteResult.observe(this, new Observer<DeleteCloudFileResult>() {
            @Override
            public void onChanged(DeleteCloudFileResult result) {
                int index = result.getIndex();
                // The index comes from the delete result, so it must still match the adapter's
                // current rows when the result arrives.
                fileAdapter.remove(index);
                viewModel.fetchSpaceInfo();
                if (fileAdapter.getData().isEmpty()) {
                    // Reposting the now-empty list runs showFiles again, which resets the adapter
                    // and stops the spinner.
                    viewModel.fileList.setValue(fileAdapter.getData());
                }
            }
        });

        // The first load runs after every observer is attached.
        viewModel.fetchSpaceInfo();
        loadFiles();
    }

    @Override
    public void initView() {
        binding.setLifecycleOwner(this);
        // The layout is bound to the fragment itself and also, through setListViewModel, to the
        // real view model.
        binding.setViewModel(this);
        binding.toolbar.setTitle("云空间");
        viewModel = getViewModel(CloudFileViewModel.class);
        binding.setListViewModel(viewModel);
        fileAdapter = new CloudFileListAdapter(new ArrayList<>());
        binding.listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listRecycler.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudFile file = fileAdapter.getData().get(position);
                onFileSelected(file);
            }
        });
        fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CloudFile file = fileAdapter.getData().get(position);
                // Recorded for every child click, including share and delete, though only the
                // rename observer reads it.
                clickedPosition = position;
                if (view.getId() == R.id.rb_share) {
                    // no action for this view
                } else if (view.getId() == R.id.tv_rename) {
                    viewModel.showRenameDialog(file.getId(), file.getOriginal_name());
                } else if (view.getId() == R.id.tv_delete) {
                    viewModel.confirmDelete(position, file.getId());
                }
            }
        });
        // Pull-to-refresh calls loadFiles directly, so unlike refreshList it does not refetch
        // space info.
        binding.refreshLayout.setOnRefreshListener(this::loadFiles);

        // Assumes rootContainer's parent gives it margin layout params, or the cast fails.
        listLayoutParams = (ViewGroup.MarginLayoutParams) binding.rootContainer.getLayoutParams();
        Point point = DisplayUtils.getScreenSize();
        sidePadding = DisplayUtils.dp2px(15);
        int boundaryMargin = DisplayUtils.dp2px(12.5f);
        baseTopMargin = DisplayUtils.dp2px(55);
        // Start width is the screen width minus 15dp on each side. The shrink floor starts 200dp
        // below the screen width and may be lowered once layout is known.
        baseWidth = point.x - DisplayUtils.dp2px(15f * 2);
        minWidth = point.x - DisplayUtils.dp2px(200);
        contentTop = boundaryMargin;

        // once laid out, limit the shrinking container by the divider and subtitle positions
        binding.contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] parentLoc = new int[2];
                int[] dividerLoc = new int[2];
                int[] subtitleLoc = new int[2];
                binding.contentFrame.getLocationOnScreen(parentLoc);
                binding.dividerView.getLocationOnScreen(dividerLoc);
                binding.subtitleText.getLocationOnScreen(subtitleLoc);
                // The divider's x-offset inside contentFrame, less 10dp and the side padding,
                // lowers minWidth only when that value is positive and smaller.
                int alignedMaxWidth = dividerLoc[0] - parentLoc[0] - DisplayUtils.dp2px(10) - sidePadding;
                if (alignedMaxWidth > 0) {
                    minWidth = Math.min(minWidth, alignedMaxWidth);
                }
                int subtitleTopRelative = subtitleLoc[1] - parentLoc[1];
                if (subtitleTopRelative > 0) {
                    // The container stops rising at the subtitle's top, with 12.5dp kept as the
                    // default if the subtitle is not below the parent's top.
                    contentTop = subtitleTopRelative;
                }
                binding.contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // moves up and narrows the container while scrolling and fades the toolbar title
        binding.listRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                if (scrollOffset < 0) scrollOffset = 0;

                // Every pixel scrolled raises the top by 0.65 and narrows the width by 1.95. At
                // 100px scrolled, the top drops 65px and the width drops 195px, each clamped at
                // its floor.
                float scrollFactor = scrollOffset * 0.65f;
                int newTopMargin = (int) (baseTopMargin - scrollFactor);
                int newWidth = (int) (baseWidth - scrollFactor * 3);
                if (newTopMargin < contentTop) {
                    newTopMargin = contentTop;
                }
                if (newWidth < minWidth) newWidth = minWidth;
                listLayoutParams.topMargin = newTopMargin;
                listLayoutParams.width = newWidth;
                binding.rootContainer.setLayoutParams(listLayoutParams);

                float rangeTopMargin = baseTopMargin - contentTop;
                float currentOffset = newTopMargin - contentTop;
                // Progress is how far the top still is from its floor. With a base of 165px, a
                // floor of 40px and a current top of 100px, it is 60/125=0.48, giving alpha 122.
                // The title is fully opaque at rest and fully transparent once the top reaches
                // contentTop.
                float progress = rangeTopMargin > 0 ? (currentOffset / rangeTopMargin) : 0f;
                progress = Math.max(0f, Math.min(progress, 1f));
                int alpha = (int) (255 * progress);
                alpha = Math.max(0, alpha);
                binding.toolbar.setTitleTextColor(Color.argb(alpha, 0, 0, 0));
            }
        });
    }
}
