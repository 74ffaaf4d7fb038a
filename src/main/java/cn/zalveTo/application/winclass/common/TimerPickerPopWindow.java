package cn.zalveTo.application.winclass.common;

/**
 * 时间选择器
 */
public class TimerPickerPopWindow {
	
}
