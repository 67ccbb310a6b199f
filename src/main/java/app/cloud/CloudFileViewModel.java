/*
 * Backs a cloud-file screen. Each server call builds a new parameter map holding the login token,
 * sends it through the base class's request method, and on success puts the result into one of the
 * public LiveData fields for views to observe. Delete and rename go through a confirmation or
 * input dialog first. The navigation helpers start ContentActivity with a fragment selector and a
 * path. hasNoFiles is derived from fileList, so each search result also updates the empty state.
 */
package app.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.CloudSpaceResult;
import com.elbetia.monitor.bean.DeleteCloudFileResult;
import com.elbetia.monitor.mvp.activity.ContentActivity;
import com.elbetia.monitor.utils.LoginManager;

import java.util.HashMap;
import java.util.List;

import dialog.InputDialog;
import dialog.MessageDialog;

import base.BaseViewModel;
import http.HttpCallback;
import app.log.ToastUtil;

public class CloudFileViewModel extends BaseViewModel {

   /**
    * Holds the server's delete result, with the caller's list index written into it so an observer
    * can tell which row was removed.
    */
   public MutableLiveData<DeleteCloudFileResult> deleteResult = new MutableLiveData<>();
   public MutableLiveData<CloudSpaceResult> spaceResult = new MutableLiveData<>();
   public MutableLiveData<List<CloudFile>> fileList = new MutableLiveData<>();//文件列表
   /**
    * Holds the name the user typed, set only after the server accepts the rename. It is not read
    * from the response.
    */
   public MutableLiveData<String> renameResult= new MutableLiveData<>();
    // 文件列表为空时 hasNoFiles 为 true
    public LiveData<Boolean> hasNoFiles = Transformations.map(fileList, new kotlin.jvm.functions.Function1<List<CloudFile>, Boolean>() {
        @Override
        public Boolean invoke(List<CloudFile> input) {
            // A null list counts as empty, so a search that yields null also shows the empty
            // state.
            return input == null || input.isEmpty();
        }
    });
    public MutableLiveData<String> downloadUrl = new MutableLiveData<>();

    /**
     * 请求下载地址
     */
    public void requestDownloadUrl(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        request(getApi().getDownloadUrl(id, map), new HttpCallback<String>() {
            @Override
            public void onError(int code, String message) {
                // On failure only a toast appears, and downloadUrl keeps its previous value.
                ToastUtil.showError("获取下载地址失败: " + message);
            }
            @Override
            public void onSuccess(String url) {
                downloadUrl.setValue(url);
            }
        });
    }
    /**
     * 查询云空间信息
     */
    public void fetchSpaceInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        // Errors are ignored here, so spaceResult changes only when a request succeeds.
        request(getApi().getCloudSpace(map), new HttpCallback<CloudSpaceResult>() {
            @Override
            public void onError(int code, String message) {

            }
            @Override
            public void onSuccess(CloudSpaceResult result) {
                spaceResult.setValue(result);
            }
        });
    }
    public void deleteFile(int index,int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        // Delete is the one call here that also sends the user id, taken from the stored login
        // bean.
        map.put("user_id", LoginManager.getLoginBean().getUser().getId() + "");
        request(getApi().deleteCloudFile(id, map), new HttpCallback<DeleteCloudFileResult>() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showInfo("文件删除出现异常!" + message);
            }
            @Override
            public void onSuccess(DeleteCloudFileResult result) {
                // The index is not sent to the server. It is only carried from the caller to the
                // observer through the result object.
                result.setIndex(index);
                deleteResult.setValue(result);
                ToastUtil.showInfo("文件删除成功!");
            }
        });
    }
    public void renameFile(int id, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        map.put("name", name);
        request(getApi().renameCloudFile(id, map), new HttpCallback<Object>() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showInfo("文件重命名失败!" + message);
            }
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showInfo("文件重命名成功!");
                // Publishes the requested name rather than anything from the server result.
                renameResult.setValue(name);
            }
        });
    }
    public void openFolder(Context context, String path) {
        Intent intent = createIntent(context);
        // Selector 5 and the path are passed to ContentActivity. openFileFragment uses selector 4
        // and also passes the isfromfile flag.
        intent.putExtra("key_fragment", 5);
        intent.putExtra("key_path", path);
        context.startActivity(intent);
    }

    public void openFileFragment(Context context, String path,boolean isfromfile) {
        Intent intent = createIntent(context);
        intent.putExtra("key_fragment", 4);
        intent.putExtra("key_path", path);
        intent.putExtra("key_isfromfile", isfromfile);

        context.startActivity(intent);
    }

    /**
     * Both navigation helpers build their intent here, so a subclass can override this to start a
     * different activity.
     */
    protected Intent createIntent(Context context) {
        return new Intent(context, ContentActivity.class);
    }

    public void confirmDelete(int index,int id) {
        // deleteFile runs only from the positive button. The negative button sends no request.
        MessageDialog.create()
                .setTitle("提示")
                .setMessage("是否删除此云空间文件?")
                .setPositiveButton("确定",(m, v) -> onDeleteConfirmed(index,id, m, v))
                .setNegativeButton("取消")
                .show();
    }
    private boolean onDeleteConfirmed(int index,int id,MessageDialog dialog, View v) {
        deleteFile(index,id);
        return false;
    }
    public void showRenameDialog(int id, String title) {
        InputDialog.create()
                .setTitle("重命名文件")
                .setMessage("请输入文件名称(不能跟文件目录重名)")
                .setInputText(title)
                .setPositiveButton("确定", (dialog, v,inputStr) -> onRenameConfirmed(title,id, dialog, v,inputStr))
                .setNegativeButton("取消")
                .show();
    }
    private boolean onRenameConfirmed(String old,int id,InputDialog dialog, View v,String inputStr) {
        // Reads the text from the dialog, not from the inputStr argument. For example, with old
        // name "a.txt", the input "a.txt" sends nothing, "b.txt" calls renameFile, and an empty
        // input only shows an error toast.
        if (TextUtils.isEmpty(dialog.getInputText())) {
            ToastUtil.showError("文件名不能为空！");
        }else if (!dialog.getInputText().equals(old)) {
            renameFile(id, dialog.getInputText());
        }
        return false;
    }

    public void searchFiles(String query, String type, List<String> fileTypes) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LoginManager.getToken());
        map.put("q",query);
        map.put("type",type);
        // The query, the type and the fileTypes list all go to the server. Filtering is not done
        // locally.
        request(getApi().searchCloudFiles(map,fileTypes), new HttpCallback<List<CloudFile>>() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(List<CloudFile> result) {
                // Replaces the whole list, which also recomputes hasNoFiles. A failed search
                // leaves the old list in place.
                fileList.setValue(result);
            }
        });
    }


}
