/*
 * Wraps a single CalculatorInfo, which stays null until setCalculator is called.
 */
package com.tordevik.bean;

/**
 * 系统数据管理类
 *
 */
public class SystemConfig {

    private CalculatorInfo calculator;

    public CalculatorInfo getCalculator() {
        return calculator;
    }

    public void setCalculator(CalculatorInfo calculator) {
        this.calculator = calculator;
    }
}
