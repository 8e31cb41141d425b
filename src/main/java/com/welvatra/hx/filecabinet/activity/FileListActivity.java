/*
 * Hosts three file cabinet tabs as embedded activities and drives the file list shown in whichever
 * tab is active. A tab change starts that tab's activity through the local activity manager, puts
 * its view in mainView, takes over its list and adapter, and requests the tab's files from the
 * server. The reply is parsed in the callback and then handed to the Handler, which stores it in
 * FilecabinetDb and reloads the top level from the database. Folder clicks and the back key then
 * move down and up through the stored levels, keyed by the tab string in selectIndex.
 */
package com.welvatra.hx.filecabinet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.PersonService;
import com.welvatra.hx.filecabinet.adaptor.FileListAdaptor;
import com.welvatra.hx.filecabinet.db.FilecabinetDb;
import com.welvatra.hx.filecabinet.pojo.FileBean;
import com.welvatra.xhzwt.R;

import java.util.HashMap;
import java.util.List;

/**
 中转类
 负责各种菜单的显示切换
 所有子活动 由这里产生 方便回退管理
 */
public class FileListActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    public static final int CONTACT_QUERY_FIELD_VIEW_ID = 123;
    public static final int CONTACT_LIST_VIEW_ID = 456;
    private RadioGroup bottomRadioGroup;
    private RelativeLayout.LayoutParams params;
    private Intent intent;
    private View view;
    private ListView containerListView;
    private FileListAdaptor adaptor;
    private final String TAG = "FileListActivity";
    private FilecabinetDb fileDb;
    private List<FileBean> fileList;
    private PersonService service;
    private FileBean currentFile;
    private int shareSelectIndex = 0;
    private EditText searchEditView;
    private String bottom1ParentId = "";
    private String bottom2ParentId = "";
    private Handler handler;
    /**
     * Tab key "0", "1" or "2", set by onCheckedChanged; it is sent to the server as tabIndex and
     * keeps each tab's files apart in the database.
     */
    private String selectIndex = "0";
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "in onCreate method");
        // Built before initViews, because initViews starts the first tab and its server request,
        // and a successful request posts to this handler.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:// 获取我的网盘文件列表
                        // At this point fileList still holds the parsed server reply; it is saved
                        // first and then replaced by the database's top-level list for the tab.
                        fileDb.saveFileList(fileList, selectIndex);
                        String parentid = "";
                        // Tab "0" starts from bottom1ParentId, tab "1" from bottom2ParentId and
                        // tab "2" from an empty parent id; for example, a reply in tab "1" is
                        // saved under "1" and then read back with bottom2ParentId as parent.
                        if ("0".equals(selectIndex)) {
                            parentid = bottom1ParentId;
                        } else if ("1".equals(selectIndex)) {
                            parentid = bottom2ParentId;
                        } else if ("2".equals(selectIndex)) {
                            parentid = "";
                        }
                        fileList = fileDb.getFileList(parentid, 0, selectIndex);
                        adaptor.setData(fileList);
                        adaptor.notifyDataSetChanged();
                        break;
                    case 0:// 获取联系人
                        String jsonstr = msg.getData().getString("respData");
                        // A reply of exactly "{}" means there are no new contacts; anything else
                        // is parsed as a list of PersonBean.
                        if (jsonstr != null && "{}".equals(jsonstr)) {
                            Toast.makeText(FileListActivity.this, "暂无新联系人",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            TypeToken<List<PersonBean>> typeToken = new TypeToken<List<PersonBean>>() {
                            };
                            List<PersonBean> personlist = JsonUtil.fromJson(jsonstr,
                                    typeToken);
                            // 将person信息保存到数据库

                            service.savePerson(personlist, 1, true);

                            Intent i = new Intent();
                            i.setClass(FileListActivity.this,
                                    ShareFileChooseOrgPersonActicity.class);
                            i.putExtra("fileId", currentFile.getFileId());

                            startActivity(i);
                        }
                        break;

                    default:
                        break;
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }

        });
        initViews();

    }

    private void initViews() {
        intent = new Intent();
        fileDb = new FilecabinetDb(this);
        // The base bottom area is cleared and filled with the tab radio group, which is hidden
        // again at the end of initViews.
        bottomView.removeAllViews();
        View bottom = getLayoutInflater().inflate(R.layout.file_radiogroup_bottom,
                null);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        bottomView.addView(bottom, params);
        bottomView.setVisibility(View.VISIBLE);
        bottomRadioGroup = (RadioGroup) bottomView
                .findViewById(R.id.file_bottom_radio_group);
        bottomRadioGroup.setOnCheckedChangeListener(this);
        // params is switched to fill both ways before onCheckedChanged, which uses it to add each
        // tab's view to mainView.
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // The public cabinet tab ("1") is opened at start by calling the listener directly, not
        // through a check event.
        onCheckedChanged(bottomRadioGroup, R.id.pubcabinet);
        bottom.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.mycabinet:
                intent = new Intent(this, MyCabinetActivity.class);
                view = getLocalActivityManager().startActivity("contact_organize",
                        intent).getDecorView();
                selectIndex = "0";
                break;
            case R.id.pubcabinet:
                intent = new Intent(this, MyPubcabinetActivity.class);
                view = getLocalActivityManager().startActivity("contact_attention",
                        intent).getDecorView();
                selectIndex = "1";
                break;
            case R.id.sharecabinet:
                intent = new Intent(this, MySharecabinetActivity.class);
                view = getLocalActivityManager().startActivity("contact_list",
                        intent).getDecorView();
                selectIndex = "2";
                break;

            default:
                break;
        }
        // The chosen tab's decor view replaces whatever was in mainView.
        mainView.removeAllViews();
        mainView.addView(view, params);
        // 栏目页的列表由这里填充，点文件夹进入下一级
        containerListView = (ListView) ((ViewGroup) view.findViewById(R.id.main_view)).getChildAt(0);
        adaptor = (FileListAdaptor) containerListView.getAdapter();
        containerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Loads the clicked item's children for this tab from the database; a file or an
                // empty folder returns no rows, so the shown list stays as it is.
                List<FileBean> children = fileDb.getFileList(((FileBean) adaptor.getItem(position)).getFileId(), 0, selectIndex);
                if (!children.isEmpty()) {
                    fileList = children;
                    adaptor.setData(fileList);
                    adaptor.notifyDataSetChanged();
                }
            }
        });
        // Every tab change fetches that tab's list from the server again.
        getFileList();
    }

    /** 从服务端获取当前栏目的文件列表 */
    private void getFileList() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", Constants.userId);
        map.put("tabIndex", selectIndex);
        try {
            ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead + "client.action.FileAction$getFileList", map,
                    new ServiceSyncListener() {
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            // The reply is parsed into fileList here, but saving and display wait
                            // for message 1 on the handler.
                            fileList = JsonUtil.fromJson(returnObject.getData().toString(),
                                    new TypeToken<List<FileBean>>() {
                                    });
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            // On error only a message is shown, and the list is left as it was.
                            MAMessage.ShowMessage(FileListActivity.this, "获取文件列表失败", returnObject.getMessage());
                        }
                    });
        } catch (MAdaptorException e) {
            // If the request cannot be started, the error is only logged and no message is shown.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Moves up one level through the lists of tabs "0" and "1": the lookup with 1 gives the level
     * that holds the current folder. At the top level (empty parent id), in tab "2" and with an
     * empty list the activity closes.
     */
    private void onKeyBack() {
        if (fileList != null && !fileList.isEmpty()
                && !"2".equals(selectIndex) && !"".equals(fileList.get(0).getParentId())) {
            // The first item's parent id stands for the whole list being shown.
            fileList = fileDb.getFileList(fileList.get(0).getParentId(), 1,
                    selectIndex);
            adaptor.setData(fileList);
            adaptor.notifyDataSetChanged();
        } else {// 如果是顶级目录，直接返回
            FileListActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, which would finish at once.
        onKeyBack();
    }
}
