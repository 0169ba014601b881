// Part of the stand-in for the Router library (com.chenenyu.router): the route table. It lists the
// project's @Route-annotated activities by name and reads their paths from the annotation at run
// time; a class left out of the build is skipped.
package com.chenenyu.router;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public class RouteTable {

    static final String[] ROUTED = {
            "com.open.teachermanager.business.activities.ActivitiesBrowserActivity",
            "com.open.teachermanager.business.clazz.SendNotifyActivity",
            "com.open.teachermanager.business.group.Reply2Activity",
            "com.open.teachermanager.business.group.SpeakDetailActivity",
            "com.open.teachermanager.business.homework.CreateHomeworkActivity",
            "com.open.teachermanager.business.message.NotifyRe2Activity",
            "com.open.teachermanager.business.wrongq.RecoderActivity",
            "com.open.teachermanager.business.wrongq.three.PlayWrongActivity",
            "com.open.tpcommon.business.speak.MySpeakActivity",
            "com.open.tpcommon.business.speak.ReplyTwoActivity",
            "com.open.tpcommon.business.speak.SpeakDetailNewActivity",
    };

    private static Map<String, Class<?>> table;

    static synchronized Class<?> find(String path) {
        if (table == null) {
            table = new HashMap<>();
            for (String name : ROUTED) {
                try {
                    Class<?> c = Class.forName(name);
                    Route route = c.getAnnotation(Route.class);
                    if (route != null) {
                        for (String p : route.value()) {
                            table.put(p, c);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // not in this build
                }
            }
        }
        return table.get(path);
    }
}
