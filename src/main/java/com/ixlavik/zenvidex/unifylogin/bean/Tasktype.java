package com.ixlavik.zenvidex.unifylogin.bean;

/** User tasks reported through UserTaskManger. */
public enum Tasktype {
    readName
}
