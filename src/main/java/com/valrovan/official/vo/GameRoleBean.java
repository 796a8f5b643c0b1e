package com.valrovan.official.vo;

/**
 * 类描述: 游戏角色信息，字段同融合SDK的角色信息 <br>
 */
public class GameRoleBean extends com.valrovan.sdk.vo.GameRoleBean {
}
