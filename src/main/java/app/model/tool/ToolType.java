/*
 * Kinds of editing tool, one for each entry ToolAdapter lists.
 */
package app.model.tool;

public enum ToolType { TEXT, FILTER, EMOJI, SHARE, SAVE }
