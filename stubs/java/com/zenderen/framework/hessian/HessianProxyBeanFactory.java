package com.zenderen.framework.hessian;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

/**
 * Stand-in for the maker's framework (not served by any registry): a Hessian client of the service at the url, made
 * by Hessian's HessianProxyFactory with the user and password.
 */
public class HessianProxyBeanFactory {

    public Object getService(String url, Class<?> serviceClass, String user, String password) {
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setUser(user);
        factory.setPassword(password);
        try {
            return factory.create(serviceClass, url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("服务地址[" + url + "]不合法", e);
        }
    }
}
