// Mail stand-in for parse-server: instead of sending a mail, it appends it (to, subject, text)
// as one JSON line to a file.
const fs = require('fs');
const path = require('path');

module.exports = (options) => ({
  sendMail({ to, subject, text }) {
    fs.mkdirSync(path.dirname(options.file), { recursive: true });
    fs.appendFileSync(options.file, JSON.stringify({ to, subject, text }) + '\n');
    return Promise.resolve();
  },
});
