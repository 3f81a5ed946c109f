package com.pingplusplus.model;

/**
 * Stand-in for the Ping++ SDK's Event (com.pingxx:pingpp-java is not served): a webhook event; data.object is what
 * the event is about.
 */
public class Event {

    private final Data data;

    Event(Object object) {
        this.data = new Data(object);
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private final Object object;

        Data(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }
}
