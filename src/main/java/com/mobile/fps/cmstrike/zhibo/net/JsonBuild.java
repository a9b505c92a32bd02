/*
 * Converts a model object into an org.json tree by reading its public fields through reflection,
 * and parses JSON text into a given type with Gson. setModel stores the object that toJson and
 * getJsonObject later convert.
 */
package com.mobile.fps.cmstrike.zhibo.net;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBuild {
    public Object object;
    public JSONObject jsonObject;
    /**
     * Returns this so calls can chain.
     */
    public JsonBuild setModel(Object object) {
        this.object = object;
        return this;
    }

    public String toJson() {
        return changeJson(this.object).toString();
    }

    /**
     * Returns null when no model was set.
     */
    public JSONObject getJsonObject() {
        if (this.object != null) {
            try {
                return changeJson(this.object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Object getData(Type type, String data) {
        if(data != null) return new Gson().fromJson(data, type);
        return null;
    }

    public JSONObject changeJson(Object object){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // getFields lists only public fields, inherited ones included, so private or protected
            // state never reaches the JSON.
            Field[] fields = object.getClass().getFields();
            Field.setAccessible(fields, true);
            Object[] nameArray = new Object[fields.length];
            Object[] valueArray = new Object[fields.length];
            Object[] typeArray = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                nameArray[i] = fields[i].getName();
                valueArray[i] = fields[i].get(object);
                typeArray[i] = fields[i].getType();
            }
            for (int i = 0; i < nameArray.length; i++) {
                // A field type prints as "class java.lang.String" for classes but as "int" for
                // primitives, which is why some checks use contains and others use equals.
                String type = String.valueOf(typeArray[i]);
                String value = String.valueOf(valueArray[i]);
                String key = String.valueOf(nameArray[i]);
                if (type.contains("java.lang.String")) {
                    // A String whose value prints as "null" is left out, whether it is a null
                    // reference or that literal text.
                    if (!value.equals("null")) jsonObject.put(key, value);
                }  else if (type.contains("long")) {
                    jsonObject.put(key, Long.parseLong(value));
                } else if (type.equals("int")) {
                    jsonObject.put(key, Integer.parseInt(value));
                } else if (type.equals("double")) {
                    jsonObject.put(key, Double.parseDouble(value));
                } else if (type.equals("float")) {
                    jsonObject.put(key, Float.parseFloat(value));
                } else if (type.equals("double")) {
                    jsonObject.put(key,Double.parseDouble(value));
                }  else if (type.contains("java.util.List")) {
                    List list = (List) valueArray[i];
                    JSONArray jsonArray = new JSONArray();
                    for(int j = 0 ; j < list.size() ; j++) {
                        JSONObject json = this.changeJson(list.get(j));
                        jsonArray.put(new JSONObject(json.toString()));
                    }
                    jsonObject.accumulate(key, jsonArray);
                } else {
                    JSONObject json = this.changeJson(valueArray[i]);
                    jsonObject.put(key, json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
