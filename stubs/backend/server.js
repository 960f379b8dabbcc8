// The backend of the app on this machine: the real parse-server (npm) on PostgreSQL, mounted at
// /parse, and the level content files served at /BARMY/ on the same port.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PORT || 1337);
const serverURL = `http://localhost:${port}/parse`;

async function main() {
  const app = express();
  const server = new ParseServer({
    appId: process.env.PARSE_APP_ID || 'bibleWall',
    masterKey: process.env.PARSE_MASTER_KEY || 'bibleWallMaster',
    databaseURI: process.env.DATABASE_URI || 'postgres://biblewall:biblewall@localhost:5432/biblewall',
    serverURL,
    publicServerURL: serverURL,
    appName: 'BibleWall',
    // The app saves to and queries its own classes before any row of them exists.
    allowClientClassCreation: true,
    // Files (message pictures) are kept on disk: GridFS needs MongoDB.
    filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'biblewall' }),
    emailAdapter: {
      module: path.join(__dirname, 'mail-adapter.js'),
      options: { file: process.env.MAIL_FILE || path.join(__dirname, 'run', 'mail.jsonl') },
    },
  });
  await server.start();
  app.use('/parse', server.app);
  // Level 1 ships with the app; the host serves the same file for players who log in on it.
  app.get('/BARMY/1.json', (req, res) =>
    res.sendFile(path.join(__dirname, '..', '..', 'src', 'main', 'assets', 'genesiscreation.json')));
  app.use('/BARMY', express.static(path.join(__dirname, 'BARMY')));
  app.listen(port, '127.0.0.1', () => console.log(`backend running on ${serverURL}`));
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
