package com.pingplusplus.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Ping++ SDK's Webhooks (com.pingxx:pingpp-java is not served): parses an event's JSON; an object
 * of type "order" comes back as an Order.
 */
public class Webhooks {

    public static Event eventParse(String eventJson) {
        JSONObject object = JSON.parseObject(eventJson).getJSONObject("data").getJSONObject("object");
        return new Event("order".equals(object.getString("object")) ? new Order(object) : object);
    }
}
