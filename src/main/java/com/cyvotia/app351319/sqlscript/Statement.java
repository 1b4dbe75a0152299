/*
 * Holds one statement element's attributes as raw strings, plus its SQL text and dependent flag.
 * ScriptRunner converts type, condition and mode to enums only when it uses them. Equality and
 * hashing use the id alone.
 */
package com.cyvotia.app351319.sqlscript;

/**
 * Represents metadata about a matched statement in the sqlscript.xml config.
 */
public final class Statement {
	
	private String id;
	
	private String text;
	
	/**
	 * Id of another statement whose check must pass before this one runs.
	 */
	private String depends;
	
	/**
	 * Expected value for the dependency query, parsed according to type: "true" or "false" for
	 * bool, a long for integer.
	 */
	private String result;
	
	private String type;
	
	private String condition;
	
	private String mode;
	
	private String runat;
	
	/**
	 * Column tested by column_exists. It stays null unless the attribute is non-blank.
	 */
	private String columnName;
	
	/**
	 * Stays false when the attribute is absent or blank. Only statements with a false flag are run
	 * by ScriptRunner.
	 */
	private boolean dependent = false;

	public final String getDepends() {
		return this.depends;
	}

	public final void setDepends(String depends) {
		this.depends = depends;
	}

	public final String getCondition() {
		return this.condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return this.result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return this.mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final boolean isDependent() {
		return this.dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunat(String runat) {
		this.runat = runat;
	}

	/**
	 * Matches equals by hashing the id alone, so two statements with equal ids collide whatever
	 * their text.
	 */
	@Override
	public final int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Statement other = (Statement) obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return this.columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	
}
