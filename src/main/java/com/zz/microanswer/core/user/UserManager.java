/*
 * Static entry points for the app's user, friend, album, tag and emoji server calls. Each method
 * builds one request through NetworkManager's builders, except deleteUserAlbum when it is given no
 * ids. The request points at NetworkConfig.COMMAN_NET_API and carries an action given to
 * addAcParams, a NetworkConfig tag, the caller's NetResultCallback and the bean class named in
 * addResultClass, and is then submitted. No method returns a value, so results reach the caller
 * only through the callback. The class keeps no state of its own, and methods that send a uid read
 * it from UserInfoManager at call time. Plain queries use GetRequest, file uploads use
 * MultiFileRequest, swapAlbum alone posts a body, and changePassword alone is submitted through
 * EncryptNetworkManager instead of runTask.
 */
package com.zz.microanswer.core.user;

import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.UploadEmojiBean;
import com.zz.microanswer.core.user.bean.AddTagBean;
import com.zz.microanswer.core.user.bean.AttentionUserBean;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.bean.ModifyPasswordBean;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.bean.TAUserBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.core.user.login.bean.CompleteInfoBean;
import com.zz.microanswer.http.EncryptNetworkManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.PostStringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 用户管理
 */
public class UserManager {

    /**
     * 谁看过我
     *
     * @param callback 结果回调
     * @param page     页码
     */
    public static void whoLookMe(NetResultCallback callback, int page) {
        // The page number goes out as its decimal text, so page 2 becomes "2", and LookMeBean is
        // named as the result class handed back through the callback.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_WHO_LOOK_ME)
                .addAcParams("userInfo/userLooksMe")
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(LookMeBean.class);
        // Submitted only after every parameter is set, so the request given to runTask is
        // complete.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 上传相册
     *
     * @param callback       回调
     * @param uploadListener 上传回调
     * @param files          照片文件
     */
    public static void uploadPhoto(NetResultCallback callback, MultiFileRequest.OnUploadListener uploadListener, List<File> files) {
        // The fixed name parameter "albumImgs" matches the prefix of the indexed file fields added
        // below, and uploadListener is attached to the request alongside the result callback.
        MultiFileRequest request = NetworkManager.getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPLOAD_PHOTOS)
                .addAcParams("userInfo/uploadAlbumImages")
                .addParam("name", "albumImgs")
                .callback(callback)
                .uploadCallback(uploadListener)
                .addResultClass(UserAlbumBean.class);

        // A null or empty list skips the loop, and the request is still sent carrying only the
        // action and name parameters.
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                // Each file gets an indexed field name in list order, so three files are sent as
                // albumImgs[0], albumImgs[1] and albumImgs[2]; reordering the list changes which
                // index each photo gets.
                request.addFile("albumImgs[" + i + "]", files.get(i));
            }
        }
        // Runs after the loop so every file part is already attached when the request is
        // submitted.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 加载相册数据
     *
     * @param callback 回调
     * @param page     页码
     */
    public static void loadUserAlbum(NetResultCallback callback, int page, String taId) {
        // page is turned into text by concatenation with an empty string, so page 1 is sent as
        // "1".
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_USER_ALBUM)
                .addAcParams("userInfo/userAlbum")
                .addParam("page", page + "")
                .callback(callback)
                .addResultClass(UserAlbumBean.class);
        // targetUserId is added only when taId is non-null and non-empty; with null or "" the
        // request goes out without it.
        if (!TextUtils.isEmpty(taId)) request.addParam("targetUserId", taId);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 删除相册照片
     *
     * @param callback callback
     * @param ids      照片ids
     */
    public static void deleteUserAlbum(NetResultCallback callback, String ids) {
        // With null or empty ids no request is built or sent, so the callback is never invoked; a
        // caller waiting for a response must not pass an empty selection.
        if (!TextUtils.isEmpty(ids)) {
            // ids is forwarded unparsed as one string under imageIds, so combining several ids
            // into that string is left to the caller.
            GetRequest request = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_DELETE_USER_ALBUM)
                    .addAcParams("userInfo/deleteUserAlbums")
                    .addParam("imageIds", ids)
                    .callback(callback)
                    .addResultClass(UserAlbumBean.class);
            NetworkManager.getInstance().runTask(request);
        }
    }

    /**
     * 获取用户自己的数据
     *
     * @param callback callback
     * @param lat      纬度
     * @param lng      经度
     */
    public static void getUserData(NetResultCallback callback, double lat, double lng) {
        // The uid is read from UserInfoManager at call time, so the current login must be set
        // before calling; coordinates use String.valueOf, so 31.5 is sent as "31.5".
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_USER_DATA)
                .addAcParams("userInfo/myInfo")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .callback(callback)
                .addResultClass(UserDataBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 获取Ta用户的信息
     *
     * @param callback     callback
     * @param targetUserId Ta的用户id
     */
    public static void getUserInfo(NetResultCallback callback, long targetUserId) {
        // The long id is converted by concatenation with an empty string, so 10086 is sent as
        // "10086", and ChatUserInfoBean is the result class.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_OTHER_USER_INFOR)
                .addAcParams("userInfo/getChatUserInfo")
                .addParam("targetUserId", "" + targetUserId)
                .callback(callback)
                .addResultClass(ChatUserInfoBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 修改用户资料
     *
     * @param callback     callback
     * @param paramsBeans  修改参数集
     */
    public static void modificationInfo(NetResultCallback callback, ArrayList<ChangeInfoParamsBean> paramsBeans) {
        // uid is always sent; every other field comes from the loop below, so an empty list
        // produces a request carrying only uid.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MODIFICATION_USER_INFO)
                .addAcParams("userInfo/updateUserInfo")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .callback(callback)
                .addResultClass(ResultBean.class);
        // paramsBeans must be non-null, since size() is called on it directly.
        for (int i = 0; i < paramsBeans.size(); i++) {
            // Null entries and entries whose isChange() is false are skipped, so only edited
            // fields are sent; with a changed first entry and an unchanged second, only the first
            // entry's getParamName()/getValue() pair is added.
            if (paramsBeans.get(i) != null && paramsBeans.get(i).isChange()) request.addParam(paramsBeans.get(i).getParamName(), paramsBeans.get(i).getValue());
        }
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 获取Ta的用户的数据
     *
     * @param callback callback
     * @param lat      纬度
     * @param lng      经度
     */
    public static void getTaUserData(NetResultCallback callback, String userId, double lat, double lng) {
        // Unlike getUserData, no uid is added here; the target is named only by userId, passed as
        // given, together with the caller's coordinates.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TA_DATA)
                .addAcParams("userInfo/targetInfo")
                .addParam("targetUserId", userId)
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .callback(callback)
                .addResultClass(TAUserBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 获取学校列表数据
     *
     * @param callback callback
     * @param keyword  查询关键字
     * @param page     页码
     */
    public static void getSchool(NetResultCallback callback, String keyword, int page, String city) {
        // keyword and city are passed through unchecked, and the city travels under the parameter
        // name cityName.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SCHOOL_DATA)
                .addAcParams("school/searchSchool")
                .addParam("keyword", keyword)
                .addParam("page", String.valueOf(page))
                .addParam("cityName", city)
                .callback(callback)
                .addResultClass(SchoolBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 获取学院列表数据
     *
     * @param callback callback
     * @param schoolId 学校id
     */
    public static void getAcademy(NetResultCallback callback, String schoolId) {
        // The reply is typed as SchoolBean, the same result class getSchool uses, so both lists
        // are read through one bean type.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_ACADEMY_DATA)
                .addAcParams("school/getAcademy")
                .addParam("schoolId", schoolId)
                .callback(callback)
                .addResultClass(SchoolBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * Requests labels using only the callback as input, and always sends the uid taken from
     * UserInfoManager.
     */
    public static void getTagData(NetResultCallback callback) {
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TAG_DATA)
                .addAcParams("userInfo/userLabels")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .callback(callback)
                .addResultClass(TagBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 添加标签
     *
     * @param callback 回调数据
     * @param tag      标签名称
     */
    public static void addTag(NetResultCallback callback, String tag) {
        // The new label's text goes out as labelName next to the current uid, and the reply is
        // read as AddTagBean rather than TagBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_ADD_TAG_DATA)
                .addAcParams("userInfo/createLabel")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("labelName", tag)
                .callback(callback)
                .addResultClass(AddTagBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 更新用户头像
     *
     * @param callback callback
     * @param picId    图片id
     */
    public static void updateUserCover(NetResultCallback callback, String picId) {
        // picId is sent under the parameter name id, and the reply is typed as the generic
        // ResultBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPDATE_USER_COVER)
                .addAcParams("userInfo/updateUserCover")
                .addParam("id", picId)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 关注/取消关注用户
     *
     * @param callback 回调
     * @param userId   用户id
     * @param type     关系类型
     */
    public static void changeUserRelation(NetResultCallback callback, String userId, int type) {
        // type is sent as its decimal text without any check on its value, and the reply is typed
        // as AttentionUserBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CHANGE_USER_RELATION)
                .addAcParams("friend/userRelation")
                .addParam("toUserId", userId)
                .addParam("type", type + "")
                .callback(callback)
                .addResultClass(AttentionUserBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /***
     * 获取自己或者Ta的动态数据
     */
    public static void getUserDynamicData(NetResultCallback callback, String id, Long timeStamp, int nextPage, String refresh, boolean isRefresh) {
        // Declared without a value because each branch below assigns it; both branches use the
        // same action, tag and result class and differ only in the paging parameters.
        GetRequest request;
        // On refresh, timeStamp, nextPage and refresh are not sent at all; otherwise they go out
        // as addTime, recentId and refresh.
        if (isRefresh) {
             request = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_USER_DYNAMIC_DATA)
                    .addAcParams("share/userShares")
                    .callback(callback)
                    .addResultClass(UserSelfDynamicBean.class);
             // id must be non-null, since equals is called on it; it is compared with the current
             // uid as text, so uid 42 matches only the string "42" and not "042".
             if (id.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                 request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
             } else {
                 // For another user's listing the current uid is still sent, and the other user's
                 // id is added as targetUserId.
                 request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
                 request.addParam("targetUserId", id);
             }
        } else {
            // nextPage is sent under the name recentId as decimal text, so 20 becomes "20", and
            // refresh is forwarded as given.
            request = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_USER_DYNAMIC_DATA)
                    .addAcParams("share/userShares")
                    .addParam("addTime", String.valueOf(timeStamp))
                    .addParam("recentId", String.valueOf(nextPage))
                    .addParam("refresh", refresh)
                    .callback(callback)
                    .addResultClass(UserSelfDynamicBean.class);
            // Same own-versus-other check as the refresh branch, so a change to these parameters
            // must be made in both branches.
            if (id.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
            } else {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
                request.addParam("targetUserId", id);
            }
        }
        NetworkManager.getInstance().runTask(request);
    }


    /**
     * Uses the same action as swapAlbum but as a GET, passing imgIds and lastImg as text under
     * imgIds and imgIndexes; the reply is typed as AttentionUserBean.
     */
    public static void moveItem(NetResultCallback callback, String imgIds, String lastImg) {
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MOVE_USER_ALBUM)
                .addAcParams("userInfo/swapAlbumImage")
                .addParam("imgIds", imgIds)
                .addParam("imgIndexes", lastImg)
                .callback(callback)
                .addResultClass(AttentionUserBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 修改密码
     */
    public static void changePassword(NetResultCallback callback, String oldPwd, String newPwd) {
        // Both passwords are put on the request exactly as given, with no checks in this method.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CHANGE_PASSWORD)
                .addAcParams("user/modifyPwd")
                .addParam("oldPwd", oldPwd)
                .addParam("newPwd", newPwd)
                .callback(callback)
                .addResultClass(ModifyPasswordBean.class);
        // This request is not passed to NetworkManager.runTask; it is set on the
        // EncryptNetworkManager instance and started with runEncryptTask, so changes to how it is
        // sent belong there.
        EncryptNetworkManager.getInstance()
                .setRequest(request).runEncryptTask();

    }

    /**
     * Sends a nickname and sex for the basic profile and attaches an avatar file when one exists;
     * sex goes out as decimal text, so 1 becomes "1".
     */
    public static void completeUserInfo(NetResultCallback callback, MultiFileRequest.OnUploadListener listener, String name, int sex, File file) {
        MultiFileRequest request = NetworkManager.getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_USER_COMPLETE_INFO)
                .addAcParams("userInfo/updateBasicInfo")
                .addParam("nick", name)
                .addParam("sex", sex + "")
                .callback(callback)
                .uploadCallback(listener)
                .addResultClass(CompleteInfoBean.class);
        // file must be non-null, since exists() is called on it; a missing file does not stop the
        // call, and the profile fields are then sent without an avatarImage part.
        if (file.exists()) request.addFile("avatarImage", file);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 好友设置设置
     *
     * @param callback 回调
     * @param targetId 目标用户id
     */
    public static void friendSetting(NetResultCallback callback, String targetId) {
        // Sends both the target id and the current uid, and the reply is read as
        // FriendSettingBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_FRIEND_SETTING)
                .addAcParams("friend/friendSetting")
                .addParam("toUserId", targetId)
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .callback(callback)
                .addResultClass(FriendSettingBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 私信备注名称
     *
     * @param callback 回调
     * @param targetId 目标用户id
     * @param remarkName 备注名称
     */
    public static void remarkName(NetResultCallback callback, String targetId, String remarkName) {
        // Reuses FriendSettingBean as the result class, but unlike friendSetting it adds no uid,
        // only toUserId and remarkName.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REMARK_NAME)
                .addAcParams("friend/remarkUserNick")
                .addParam("toUserId", targetId)
                .addParam("remarkName", remarkName)
                .callback(callback)
                .addResultClass(FriendSettingBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 取消好友关系
     *
     * @param callback 回调
     * @param targetId 目标用户id
     * @param type 类型
     */
    public static void deFriend(NetResultCallback callback, String targetId, int type) {
        // type is sent as decimal text through String.valueOf, next to toUserId and the current
        // uid, and the reply is a plain ResultBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_DE_FRIEND)
                .addAcParams("friend/defriend")
                .addParam("toUserId", targetId)
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("type", String.valueOf(type))
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 更换相册顺序
     *
     * @param callback 回调
     * @param lastImg 起始位置
     * @param selectedIds 选择的图片id
     */
    public static void swapAlbum(NetResultCallback callback, int lastImg, String selectedIds) {
        // The only POST in the class: startIndex and imgIds go into the request body through
        // addBodyParam, with lastImg converted to text, so 3 becomes "3".
        PostStringRequest request = NetworkManager.getInstance()
                .post()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SWAP_ALBUM)
                .addAcParams("userInfo/swapAlbumImage")
                .addBodyParam("startIndex", lastImg + "")
                .addBodyParam("imgIds", selectedIds)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 清除聊天消息
     *
     * @param callback 回调
     */
    public static void cleanMessage(NetResultCallback callback) {
        // type is fixed to "1", so callers cannot choose another value; only the current uid
        // varies between calls.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CLEAN_MESSAGE)
                .addAcParams("message/deleteUserMessages")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("type", "1")
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 分享
     *
     * @param callback 回调
     */
    public static void getShareData(NetResultCallback callback) {
        // Needs only the current uid, and the reply is typed as ShareBean.
        GetRequest request = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_SHARE_DATA)
                .addAcParams("micro/getShareAppInfo")
                .addParam("uid",UserInfoManager.getInstance().getUid() + "")
                .callback(callback)
                .addResultClass(ShareBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * Fetches emoji data with nothing but the action, tag and callback, and no uid or paging
     * parameter; the reply is typed as EmojiDataBean.
     */
    public static void loadEmojiData(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/getMyEmoji")
                .callback(callback)
                .addResultClass(EmojiDataBean.class);

        NetworkManager.getInstance().runTask(getRequest);
    }


    /**
     * type goes out as decimal text, and links is forwarded as one string under the singular
     * parameter name link.
     */
    public static void deleteEmojiData(NetResultCallback callback,int type, String links) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_EMOJI_DELETE)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/deleteEmoji")
                .addParam("type", type + "")
                .addParam("link", links)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Takes the same parameters as deleteEmojiData but with the add action, and the reply is typed
     * as CollectEmojiBean.
     */
    public static void addEmoji(NetResultCallback callback, int type, String link) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_EMOJI_ADD)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/addEmoji")
                .addParam("type", type + "")
                .addParam("link", link)
                .callback(callback)
                .addResultClass(CollectEmojiBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Uploads one emoji file tied to a message id, which is sent as messageId.
     */
    public static void uploadEmoji(NetResultCallback callback, File file, String msgId) {
        MultiFileRequest request = NetworkManager.getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPLOAD_EMOJI)
                .addAcParams("emoji/uploadEmoji")
                .addParam("messageId", msgId)
                .callback(callback)
                .addResultClass(UploadEmojiBean.class);
        // file must be non-null, since exists() is called on it; if the file does not exist the
        // request is still sent with only messageId and no uploadEmoji part.
        if (file.exists()) request.addFile("uploadEmoji", file);
        NetworkManager.getInstance().runTask(request);
    }
}
