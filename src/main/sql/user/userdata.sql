-- The user database: learning state, deleted items and answer history. Dates are "yyyy-MM-dd HH:mm:ss".
CREATE TABLE scored_trainer_items (trainer_item_id INTEGER NOT NULL, updated_on TEXT, review_date TEXT, repeated INTEGER NOT NULL DEFAULT 0,
	mistakes INTEGER NOT NULL DEFAULT 0, knowledge_state INTEGER NOT NULL DEFAULT 0, reference_language TEXT NOT NULL, learning_language TEXT NOT NULL,
	PRIMARY KEY (trainer_item_id, reference_language, learning_language));
CREATE TABLE deleted_trainer_items (trainer_item_id INTEGER NOT NULL, created_on TEXT, reference_language TEXT NOT NULL, learning_language TEXT NOT NULL,
	PRIMARY KEY (trainer_item_id, reference_language, learning_language));
CREATE TABLE trainer_items_history (trainer_item_id INTEGER NOT NULL, mistakes INTEGER, difficulty INTEGER, package_id INTEGER, created_on TEXT,
	reference_language TEXT NOT NULL, learning_language TEXT NOT NULL);
