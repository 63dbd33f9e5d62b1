package melbevel;

import com.melsanor.hybrid.modules.container.model.FullscreenData;
import com.melsanor.hybrid.modules.container.model.OrientationData;

/**
 * 容器控制器接口
 */
public interface ContainerController {

    /**
     * 获取安全区域数据 JSON 字符串
     *
     * @return 安全区域数据的 JSON 字符串
     */
    String getSafeAreaJson();

    /**
     * 进入全屏模式
     *
     * @param fullscreenData 全屏配置数据
     */
    void enterFullscreen(FullscreenData fullscreenData);

    /**
     * 退出全屏模式
     */
    void exitFullscreen();

    /**
     * 修改屏幕方向
     *
     * @param orientationData 屏幕方向配置
     */
    void changeOrientation(OrientationData orientationData);
}
