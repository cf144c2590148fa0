package com.lanreza.vidmate.dex.ut.parser.stamp;

/**
 * 资源信息更新接口
 */
public interface MediaUpdate {

    /**
     * 获取当前资源ID
     */
    String getId();

    /**
     * 更新当前的资源ID
     */
    void updateId(String id);
}
