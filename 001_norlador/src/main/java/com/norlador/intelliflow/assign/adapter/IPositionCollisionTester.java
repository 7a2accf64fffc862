/*
 * Contract that compares a previous participant against a list of current candidates and returns
 * an int result.
 */
package com.norlador.intelliflow.assign.adapter;

import com.norlador.intelliflow.assign.parser.ParticipantSet;

import java.util.List;

/**
 * <p>Title: 岗位冲突检测接口</p>
 *
 * <p>Description: </p>
 *
 */
public interface IPositionCollisionTester
{

    public int testCollision(ParticipantSet prevParticipant, List curParticipantList);

}
