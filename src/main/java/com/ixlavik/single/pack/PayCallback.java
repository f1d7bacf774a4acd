package com.ixlavik.single.pack;

import java.util.Map;

/**
 * Receives the price map of an order; its keys are the Constants.PARAM_* names.
 */
public interface PayCallback {
    void getPrice(Map<Object, Object> map);
}
