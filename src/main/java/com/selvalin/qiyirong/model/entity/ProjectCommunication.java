/*
 * One project message that pairs a question with its answer, both plain strings with getters and
 * setters.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目留言
 */
public class ProjectCommunication {
	private String question;//提问
	private String answer;//回答

	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
