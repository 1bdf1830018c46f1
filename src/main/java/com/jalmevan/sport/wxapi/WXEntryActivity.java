/*
 * Handles the callbacks of the WeChat SDK: onCreate hands the launching intent to the SDK, which
 * then calls onReq or onResp on this activity. A successful SendAuth login response has its code
 * posted, together with the app id, to the server's wx/user endpoint on a worker thread. The
 * reply's uuid, userCode and WeChat profile are either stored in the local Room database in one
 * transaction, or kept only in Constants when Constants.dbInit is false. In the database path
 * every stored user is marked logged out, and the user matching the uuid is updated or inserted
 * and marked logged in. Its WxUser profile is refreshed or created, one of its teams becomes its
 * default team, and every project and task with user id 0 is handed to it. The static Constants
 * fields carry the login result to the rest of the app, which learns that the attempt is over from
 * the EndLoginBroadcast.
 */
package com.jalmevan.sport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.R;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.List;

/**
 * WeChat starts this activity for each result, and the activity closes itself after handling the
 * response.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, and needed there by handleIntent to dispatch the launching intent to
     * onReq or onResp.
     */
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        //去掉白色背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The third argument is the SDK's checkSignature flag, passed here as false.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("");
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("");
        // Only login (SendAuth) responses are acted on; any other response type falls through to
        // the finish and broadcast at the end of the method.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Any other error code, such as a cancelled or denied login, skips the exchange
            // entirely.
            if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
                // The server receives this code and answers with the user's uuid, userCode and
                // WeChat profile.
                final String code = auth.code;

                final JSONObject obj = new JSONObject();
                obj.put("code",code);
                obj.put("appId","YOUR_WECHAT_APP_ID");
                // The code is exchanged on a worker thread, which runs finish() and the broadcast
                // on the main thread once it is done. So the Constants fields are written before
                // they run.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking network call, which is why it runs on the worker thread; the
                        // body is the JSON object built above.
                        String execResult = HttpUtils.post(Constants.API_URL + "wx/user", obj.toJSONString());
                        System.out.println(execResult);
                        // When parseReply returns null nothing is stored, and the code goes
                        // straight to the finish and broadcast.
                        JSONObject json = HttpUtils.parseReply(execResult);
                        if(json != null){
                            // The server marks success with errCode "1"; any other value stores
                            // nothing but still ends with the finish and broadcast.
                            if(json.getString("errCode").equals("1")){
                                JSONObject dataSource = json.getJSONObject("dataSource");
                                JSONObject wxUser = dataSource.getJSONObject("wxUser");
                                String unionId = wxUser.getString("unionid");
                                // Stored as WeChat gives them: the DAOs bind the values.
                                String nickName = wxUser.getString("nickname");
                                String headImgUrl = wxUser.getString("headImgUrl");
                                wxUser.getString("sex");
                                String province = wxUser.getString("province");
                                String city = wxUser.getString("city");
                                String country = wxUser.getString("country");

                                System.out.println(unionId);
                                String uuid = dataSource.getString("uuid");
                                String userCode = dataSource.getString("userCode");
                                // Cleared before any local storing, so it stays false even if a
                                // database step below throws.
                                Constants.notAllowLogin = false;
                                User user = null;
                                MyRoomDatabase db = null;
                                try{
                                    // dbInit decides between saving the login in Room and keeping
                                    // it only in Constants; the else branch sets no userId.
                                    if(Constants.dbInit){
                                        db = DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext());
                                        UserDao userDao = (DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext())).userDao();
                                        WxUserDao wxUserDao = (DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext())).wxUserDao();
                                        TeamDao teamDao = (DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext())).teamDao();
                                        ProjectDao projectDao = (DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext())).projectDao();
                                        TaskDao taskDao = (DbUtils.getDbV2(WXEntryActivity.this.getApplicationContext())).taskDao();
                                        // One transaction covers the logout of every user, the
                                        // user upsert, the team choice and the reassignments, so
                                        // an exception undoes all of them together.
                                        db.beginTransaction();
                                        // Every stored user is marked logged out first, so the
                                        // user chosen below is the only one left with isLogin 1.
                                        List<User> userList = userDao.findAllOrderByIdDesc();
                                        if(userList!=null&&userList.size()>0){
                                            for(int i=0;i<userList.size();i++){
                                                user = userList.get(i);
                                                user.setIsLogin(0);
                                                userDao.update(user);
                                            }
                                        }

                                        // Users are matched by the server's uuid; if several rows
                                        // share that uuid, only the first one is updated.
                                        List<User> sameUuidUsers = userDao.findByUuid(uuid);
                                        if(sameUuidUsers!=null&&sameUuidUsers.size()>0){
                                            user = sameUuidUsers.get(0);
                                            user.setIsLogin(1);
                                            user.setUserCode(userCode);
                                            user.setUpdateDate(new Date());
                                            userDao.update(user);
                                            // The profile row is linked to the user through
                                            // createUserId. The first match is overwritten with
                                            // the fresh WeChat fields; with no match, a new row is
                                            // inserted.
                                            List<WxUser> wxUserList = wxUserDao.findByCreateUserId(user.getId());
                                            if(wxUserList!=null&&wxUserList.size()>0){
                                                WxUser oldWxUser = wxUserList.get(0);
                                                oldWxUser.setNickName(nickName);
                                                oldWxUser.setHeadImgUrl(headImgUrl);
                                                oldWxUser.setCountry(country);
                                                oldWxUser.setProvince(province);
                                                oldWxUser.setCity(city);
                                                oldWxUser.setCreateUserId(user.getId());
                                                oldWxUser.setUpdateDate(new Date());
                                                wxUserDao.update(oldWxUser);
                                            }else {
                                                WxUser newWxUser = new WxUser();
                                                newWxUser.setNickName(nickName);
                                                newWxUser.setHeadImgUrl(headImgUrl);
                                                newWxUser.setCountry(country);
                                                newWxUser.setProvince(province);
                                                newWxUser.setCity(city);
                                                newWxUser.setCreateUserId(user.getId());
                                                newWxUser.setCreateDate(new Date());
                                                newWxUser.setUpdateDate(new Date());
                                                wxUserDao.insert(newWxUser);
                                            }
                                        }else {
                                            // This is a new local user: it is inserted and then
                                            // read back by uuid to get the stored row, whose id
                                            // the profile link, the teams and the reassignments
                                            // below need.
                                            user = new User();
                                            user.setIsLogin(1);
                                            user.setUserCode(userCode);
                                            user.setUuid(uuid);
                                            user.setCreateDate(new Date());
                                            user.setUpdateDate(new Date());
                                            userDao.insert(user);
                                            List<User> savedUsers = userDao.findByUuid(uuid);
                                            if(savedUsers!=null&&savedUsers.size()>0){
                                                user = savedUsers.get(0);
                                                WxUser newWxUser = new WxUser();
                                                newWxUser.setNickName(nickName);
                                                newWxUser.setHeadImgUrl(headImgUrl);
                                                newWxUser.setCountry(country);
                                                newWxUser.setProvince(province);
                                                newWxUser.setCity(city);
                                                newWxUser.setCreateUserId(user.getId());
                                                wxUserDao.insert(newWxUser);
                                            }
                                        }

                                        if(user!=null){
                                            // Clears the default flag on every team of this user
                                            // that has it, so the team picked below ends up as its
                                            // single default.
                                            List<Team> defaultTeams = teamDao.findByUserIdAndIsDefault(user.getId(),1);
                                            if(defaultTeams!=null&&defaultTeams.size()>0){
                                                for(int i=0;i<defaultTeams.size();i++){
                                                    Team team = defaultTeams.get(i);
                                                    team.setIsDefault(0);
                                                    teamDao.update(team);
                                                }
                                            }

                                            // A team stored with userId 0 is taken over first.
                                            // Only the first such team is claimed; any others keep
                                            // userId 0.
                                            List<Team> unownedTeams = teamDao.findByUserId(0L);
                                            if(unownedTeams!=null&&unownedTeams.size()>0){
                                                Team team = unownedTeams.get(0);
                                                team.setUserId(user.getId());
                                                team.setCreateUserId(user.getId());
                                                team.setIsDefault(1);
                                                teamDao.update(team);
                                            }else {
                                                // Otherwise the first team this user created becomes
                                                // the default again. With no such team, a new team
                                                // with a fixed name is created as the default.
                                                List<Team> createdTeams = teamDao.findByCreateUserId(user.getId());
                                                if(createdTeams!=null&&createdTeams.size()>0){
                                                    Team team = createdTeams.get(0);
                                                    team.setUserId(user.getId());
                                                    team.setCreateUserId(user.getId());
                                                    team.setIsDefault(1);
                                                    teamDao.update(team);
                                                }else {
                                                    Team team = new Team();
                                                    team.setName("我的公司/施工队");
                                                    team.setCreateDate(new Date());
                                                    team.setUpdateDate(new Date());
                                                    team.setIsDefault(1);
                                                    team.setUserId(user.getId());
                                                    team.setCreateUserId(user.getId());
                                                    teamDao.insert(team);
                                                }
                                            }
                                            // All projects and all tasks still at userId 0 pass to
                                            // this user, whereas for teams only one is claimed.
                                            List<Project> projectList = projectDao.findByUserId(0L);
                                            if(projectList!=null&&projectList.size()>0){
                                                for(int i=0;i<projectList.size();i++){
                                                    Project project = projectList.get(i);
                                                    project.setUserId(user.getId());
                                                    project.setCreateUserId(user.getId());
                                                    projectDao.update(project);
                                                }
                                            }
                                            List<Task> taskList = taskDao.findByUserId(0L);
                                            if(taskList!=null&&taskList.size()>0){
                                                for(int i=0;i<taskList.size();i++){
                                                    Task task = taskList.get(i);
                                                    task.setUserId(user.getId());
                                                    task.setCreateUserId(user.getId());
                                                    taskDao.update(task);
                                                }
                                            }
                                        }


                                        // The commit comes before the Constants writes, so on this
                                        // path Constants report a login only after the stored data
                                        // has been committed.
                                        db.setTransactionSuccessful();
                                        db.endTransaction();
                                        if(user!=null){
                                            // userId is set only on the database path; the else
                                            // branch leaves its previous value in place.
                                            Constants.userId = user.getId();
                                            Constants.userUuid = uuid;
                                            Constants.isLogin = true;
                                            Constants.userCode = userCode;
                                            Constants.nickName = nickName;
                                            Constants.headImgUrl = headImgUrl;
                                        }
                                    }else {
                                        Constants.userUuid = uuid;
                                        Constants.isLogin = true;
                                        Constants.userCode = userCode;
                                        Constants.nickName = nickName;
                                        Constants.headImgUrl = headImgUrl;
                                    }


                                }catch (Exception e){
                                    // A step that threw inside the transaction leaves it open:
                                    // ending it here rolls the changes back.
                                    if(db != null && db.inTransaction()){
                                        db.endTransaction();
                                    }
                                }


                            }
                        }
                        // Reached after a stored login, a reply other than "1", a null reply, or
                        // an exception caught above. The close and the broadcast run on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // finish only schedules the close, so the broadcast is still sent
                                // from this same runnable.
                                sendBroadcast(new Intent("com.jalmevan.sport.EndLoginBroadcast"));
                            }
                        });
                    }
                });
                thread.start();
                // Returning here stops the code below from closing the activity before the worker
                // is done and from broadcasting a second time.
                return;
            }
        }
        // Runs for every other response; a successful one gets the same from its worker thread.
        // Listeners of EndLoginBroadcast hear about every attempt and must read Constants to tell
        // the outcome.
        finish();
        Intent dialogintent = new Intent("com.jalmevan.sport.EndLoginBroadcast");
        sendBroadcast(dialogintent);


    }
}
