package com.jalmevan.sport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;

/** What the group tests share: the rows of a list, and other members' HTTP calls. */
final class GroupTestSupport {

    private GroupTestSupport() {
    }

    /** Texts of the views with this id in the list's bound rows, in order. */
    static String texts(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            sb.append(i == 0 ? "" : "|").append(v == null ? null : ((TextView) v).getText());
        }
        return sb.toString();
    }

    /** A call to the stand-in server as another signed-in member (token), as the app's HttpUtils sends it. */
    static JSONObject call(ApiServer server, String token, String path, String postBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("token", token);
        if (postBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A group (100 km a month) made by the member with this token, joined by the other tokens; its uuid. */
    static String group(ApiServer server, String name, String creatorToken, String... joiners) throws Exception {
        String uuid = call(server, creatorToken, "safe/sportGroup",
                "{\"name\":\"" + name + "\",\"distance\":100,\"distanceType\":0,\"comment\":\"\"}")
                .getJSONObject("dataSource").getString("uuid");
        for (String token : joiners) {
            assertEquals("1", call(server, token, "safe/joinSportGroup?uuid=" + uuid, null).getString("errCode"));
        }
        return uuid;
    }
}
