/*
 * Builds a JSON request body with Gson: a root object holding a call type (default "sync"),
 * optional channel, iotId and identifier entries, and an "args" object. The setters write straight
 * into the root tree, the addArg overloads add single values to the args object created with the
 * root, and setArgs swaps the whole "args" entry for a Gson tree of any object. toJsonString
 * renders whatever the root holds at that moment.
 */
package com.quarotec.androidp2pclientwithlt;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CwInvokeServiceParams {
    public static final String CHANNEL = "channel";
    private static final String IDENTIFIER = "identifier";
    private static final String ARGS = "args";
    private static final String CALL_TYPE = "callType";
    public static final String CALL_TYPE_SYNC = "sync";
    public static final String CALL_TYPE_ASYNC = "async";

    /**
     * Mirrors the "callType" property in the root so getCallType can read it without parsing;
     * setCallType updates both.
     */
    private String callType = "sync";

    private JsonObject rootObject = new JsonObject();
    private JsonObject argsObject = new JsonObject();

    public CwInvokeServiceParams() {
        // The same argsObject instance is linked into the root, so later addArg calls show up in
        // toJsonString without being re-added.
        rootObject.add(ARGS, argsObject);
        rootObject.addProperty(CALL_TYPE, callType);
    }

    public void setChannel(int channel){
        rootObject.addProperty(CHANNEL, channel);
    }

    public void setIotId(String iotId){
        rootObject.addProperty("iotId", iotId);
    }

    public void setIdentifier(String identifier){
        rootObject.addProperty(IDENTIFIER, identifier);
    }

    public String getCallType() {
        return callType;
    }

    /**
     * Any string is accepted; CALL_TYPE_SYNC and CALL_TYPE_ASYNC are the two values defined here.
     */
    public void setCallType(String callType) {
        this.callType = callType;
        rootObject.remove("callType");
        rootObject.addProperty("callType", callType);
    }

    /**
     * clazz is the type Gson uses when turning obj into a tree; a null obj stores a null "args"
     * entry instead.
     */
    public <T> void setArgs(T obj, Class<?> clazz) {
        // Drops the current "args" entry, including the one made in the constructor, so the new
        // value replaces it rather than merging.
        if(rootObject.has(ARGS)) {
            rootObject.remove(ARGS);
        }
        if(obj != null) {
            Gson gson = new Gson();
            JsonElement elem = gson.toJsonTree(obj, clazz);
            rootObject.add(ARGS, elem);
        }else{
            rootObject.add(ARGS, null);
        }
    }

    public String toJsonString() {
        return rootObject.toString();
    }


    /**
     * A repeated property name overwrites the earlier value in argsObject.
     */
    public void addArg(String property, short value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, int value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, long value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, float value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, double value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, boolean value){
        argsObject.addProperty(property, value);
    }

    public void addArg(String property, String value){
        argsObject.addProperty(property, value);
    }

    /**
     * Gson stores a char as a one-character JSON string.
     */
    public void addArg(String property, char value){
        argsObject.addProperty(property, value);
    }

}
