package com.zenderen.network.dto.network;

/**
 * Stand-in for the maker's shared library (not served by any registry): one entry of the service list.
 */
public class LanServiceInfoPrivateKeyDTO {

    private String deploy_sign;
    private String protocol;
    private String service_ip;
    private String service_lan_ip;
    private String service_port;
    private String root_url;
    private String vpc;

    public String getDeploy_sign() { return deploy_sign; }
    public void setDeploy_sign(String deploy_sign) { this.deploy_sign = deploy_sign; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getService_ip() { return service_ip; }
    public void setService_ip(String service_ip) { this.service_ip = service_ip; }
    public String getService_lan_ip() { return service_lan_ip; }
    public void setService_lan_ip(String service_lan_ip) { this.service_lan_ip = service_lan_ip; }
    public String getService_port() { return service_port; }
    public void setService_port(String service_port) { this.service_port = service_port; }
    public String getRoot_url() { return root_url; }
    public void setRoot_url(String root_url) { this.root_url = root_url; }
    public String getVpc() { return vpc; }
    public void setVpc(String vpc) { this.vpc = vpc; }
}
