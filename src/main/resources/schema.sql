CREATE TABLE IF NOT EXISTS zkml_merchant (
    organ_id     VARCHAR(64)   NOT NULL PRIMARY KEY,
    app_id       VARCHAR(64)   NOT NULL,
    organ_app_id VARCHAR(64)   NOT NULL,
    sign         VARCHAR(1024) NOT NULL
);

CREATE TABLE IF NOT EXISTS zkml_access (
    access_id       VARCHAR(64)  NOT NULL PRIMARY KEY,
    user            VARCHAR(64)  NOT NULL UNIQUE,
    password        VARCHAR(128) NOT NULL,
    invoke_password VARCHAR(128),
    deploy_sign     VARCHAR(64)  NOT NULL
);

CREATE TABLE IF NOT EXISTS zkml_order_pay (
    id                BIGINT      NOT NULL AUTO_INCREMENT PRIMARY KEY,
    business_order_id VARCHAR(64) NOT NULL UNIQUE,
    access_id         VARCHAR(64),
    ping_id           VARCHAR(64),
    pay_order_id      CHAR(20)    UNIQUE,
    status            VARCHAR(16) NOT NULL,
    current_error     TEXT,
    create_time       TIMESTAMP   NOT NULL DEFAULT CURRENT_TIMESTAMP,
    update_time       TIMESTAMP   NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
