/*
 * Collects resource type and name pairs by reflecting over the nested classes of a generated R
 * class and stores them under one group key in a static map. Each new instance rebuilds that map,
 * so getMap on any instance returns the latest build.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;

import com.black.tools.log.BlackLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ResList {
    private static LinkedHashMap<String,List<Res>> resGroups;

    public ResList(Context context) {
        resGroups = new LinkedHashMap<>();
        // The group holds null if the R class is not found or declares no fields.
        resGroups.put("Variable-SDK",collectResources("com.talmeren.sdk.R"));
    }

    /**
     * Each nested class gives the type from its simple name and each of its fields a name, e.g. a
     * field app_name in R.string becomes Res("string", "app_name"). The list is created on the
     * first field, duplicates are dropped through Res.equals, and a missing class is logged and
     * skipped.
     */
    private List<Res> collectResources(String... keys){
        List<Res> list = null;
        for (String key : keys) {
            try {
                Class resClass = Class.forName(key);
                Class[] subclassList = resClass.getDeclaredClasses();
                for (Class subclass : subclassList) {
                    String resType = subclass.getSimpleName();
                    //遍历所有的字段
                    Field[] fields = subclass.getDeclaredFields();
                    for (Field field : fields) {
                        String resName = field.getName();
                        if(list == null){
                            list = new ArrayList<>();
                        }
                        Res res = new Res(resType,resName);
                        if(!list.contains(res)){
                            list.add(res);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                BlackLog.showLogE("Projeck R Class: " + key + " -> " + e);
            }
        }
        return list;
    }

    public LinkedHashMap<String,List<Res>> getMap(){
        return resGroups;
    }

    /**
     * Two Res values are equal when both type and name match; any other object falls back to
     * identity comparison.
     */
    public static class Res {

        String resType;
        String resName;
        public Res(String resType, String resName) {
            this.resType = resType;
            this.resName = resName;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Res){
                Res res = (Res) obj;
                boolean type = res.resType.equals(this.resType);
                boolean name = res.resName.equals(this.resName);
                return type && name;
            }
            return super.equals(obj);
        }
    }
}
