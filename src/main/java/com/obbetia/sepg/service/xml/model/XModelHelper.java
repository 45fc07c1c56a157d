/*
 * Keeps a static registry that groups XModel objects by their _name, and creates fresh empty
 * instances of a model's class by reflection.
 */
package com.obbetia.sepg.service.xml.model;

import com.obbetia.sepg.api.tools.SepgLog;

import java.util.ArrayList;
import java.util.HashMap;

public class XModelHelper {
    public static final String TAG = "XModelHelper";

    /**
     * Shared by all callers. Each name maps to one list, which is created the first time a model
     * with that name is put.
     */
    private static HashMap<String, ArrayList<XModel>> map = new HashMap<String, ArrayList<XModel>>();

    /**
     * Calls the class's no-argument constructor; if that fails, or the class is not an XModel, it
     * returns null and prints the stack trace only when logging is on.
     */
    public static XModel cloneEmptyModel(Class clazz) {
        XModel model = null;
        try {
            model = (XModel) clazz.newInstance();

        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
        return model;
    }

    public static XModel cloneEmptyModel(XModel model) {
        return cloneEmptyModel(model.getClass());
    }

    public static void putModels(XModel[] models) {
        if (models != null) {
            for (XModel model : models) {
                putModel(model);
            }
        }
    }

    public static void putModel(XModel model) {
        if (model == null) {
            return;
        }

        ArrayList<XModel> list;

        if (map.containsKey(model._name)) {
            list = map.get(model._name);
        } else {
            list = new ArrayList<XModel>();
            synchronized (map) {
                map.put(model._name, list);
            }
        }
        // Each name keeps at most 50000 models; further ones are dropped without notice. Only the
        // map put and the list add run under locks; the containsKey and get checks run outside
        // them.
        if (list.size() < 50000) {
            synchronized (list) {
                list.add(model);
                SepgLog.v("putModel " + model._name + " " + list.size());
            }
        }
    }
}
