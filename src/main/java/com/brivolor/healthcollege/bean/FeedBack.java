package com.brivolor.healthcollege.bean;

//意见反馈的提交结果
public class FeedBack extends Entity {
}
